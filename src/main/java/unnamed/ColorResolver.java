/*
 * Looks up a colour resource through ContextCompat, which works on every supported Android
 * version.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

// A colour resource's value.
public final class ColorResolver {
    public static int resolve(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
