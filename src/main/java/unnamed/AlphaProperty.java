/*
 * Adapts a Drawable's alpha to the animation Property API: get reads getAlpha() and set calls
 * setAlpha(). ALPHA is one shared instance that callers can hand to animators.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public class AlphaProperty extends Property<Drawable, Integer> {
  public static final Property<Drawable, Integer> ALPHA = new AlphaProperty();

  public final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap<>();

  public AlphaProperty() {
    super(Integer.class, "drawableAlphaCompat");
  }

  @Override
  public Integer get(Drawable drawable) {
    return drawable.getAlpha();
  }

  @Override
  public void set(Drawable drawable, Integer alpha) {
    drawable.setAlpha(alpha);
  }
}
