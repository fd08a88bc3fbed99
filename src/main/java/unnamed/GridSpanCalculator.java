/*
 * Holds two fixed column counts and picks one from the context's current configuration on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/** Grid column count: one value in landscape, the other in portrait. */
public final class GridSpanCalculator {
    public final int landscapeSpan;
    public final int portraitSpan;

    public GridSpanCalculator(int landscapeSpan, int portraitSpan) {
        this.landscapeSpan = landscapeSpan;
        this.portraitSpan = portraitSpan;
    }

    public int getSpanCount(Context context) {
        // Any orientation but landscape, undefined included, gets portraitSpan. For (4, 2), a
        // portrait screen gets 2.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? landscapeSpan : portraitSpan;
    }
}
