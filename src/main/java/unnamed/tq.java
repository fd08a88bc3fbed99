package unnamed;

import android.graphics.Path;

public abstract class tq {
    public abstract Path a(float x1, float y1, float x2, float y2);
}
