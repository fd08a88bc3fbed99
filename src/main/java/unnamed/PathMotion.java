/*
 * Builds the path a motion follows from point x1,y1 to x2,y2.
 */
package unnamed;

import android.graphics.Path;

public abstract class PathMotion {
    public abstract Path getPath(float x1, float y1, float x2, float y2);
}
