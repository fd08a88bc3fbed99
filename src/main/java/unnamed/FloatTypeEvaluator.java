/*
 * Interpolates Float values with a plain FloatEvaluator, then snaps any result below 0.1 to zero.
 * Negative results are snapped too. For example, fraction 0.05 between 0 and 1 gives 0.05, which
 * becomes 0.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class FloatTypeEvaluator implements TypeEvaluator<Float> {

	public FloatEvaluator floatEvaluator;

	public FloatTypeEvaluator(FloatAnimationHost host) {
		floatEvaluator = new FloatEvaluator();
	}

	@Override
	public Float evaluate(float arg0, Float startValue, Float endValue) {
		float value = floatEvaluator.evaluate(arg0, startValue, endValue);
		if (value < 0.1f) {// values below 0.1 snap to zero
			value = 0.0f;
		}
		return value;
	}
}
