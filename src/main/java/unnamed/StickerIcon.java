/*
 * Draws a fixed-size drawable at a point with a rotation and remembers that point as its centre
 * for hit tests, so isTouched only works after a draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A corner handle of StickerView: drawn centred on a corner, hit when a touch lands on it.
 */
public class StickerIcon {
    private final Context context;
    private final float size;
    private Drawable drawable;
    private float x = Float.NaN;
    private float y = Float.NaN;

    public StickerIcon(Context context) {
        this.context = context;
        // 32 dp converted to pixels; for example, density 3 gives 96 px.
        this.size = 32 * context.getResources().getDisplayMetrics().density;
    }

    public void setIconResource(int resId) {
        drawable = context.getResources().getDrawable(resId, context.getTheme());
    }

    public void draw(Canvas canvas, float x, float y, float rotation) {
        this.x = x;
        this.y = y;
        if (drawable == null) return;
        int half = (int) (size / 2);
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        drawable.setBounds(-half, -half, half, half);
        drawable.draw(canvas);
        canvas.restore();
    }

    public boolean isTouched(MotionEvent event) {
        float dx = event.getX() - x, dy = event.getY() - y;
        // The hit area is a circle of radius size around the last drawn centre, wider than the
        // drawn square; before any draw, x and y are NaN, so no touch hits.
        return dx * dx + dy * dy <= size * size;
    }
}
