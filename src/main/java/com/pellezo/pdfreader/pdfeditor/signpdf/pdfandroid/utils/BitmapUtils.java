/*
 * Colour inversion of page bitmaps for night mode: one shared ColorMatrix negates red, green and
 * blue, keeps alpha, and nightMode draws the source through it into a new bitmap.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class BitmapUtils {
    /**
     * Each colour channel becomes 255 minus itself and alpha passes through, so a pixel (200, 30,
     * 0) becomes (55, 225, 255).
     */
    private static final ColorMatrix INVERT = new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    private BitmapUtils() {
    }

    /**
     * Returns the bitmap itself, or in night mode a colour-inverted copy of it.
     */
    public static Bitmap nightMode(Bitmap bitmap, boolean night) {
        // Day mode, null or recycled input returns the very same object, so callers can't count on
        // getting a copy.
        if (!night || bitmap == null || bitmap.isRecycled()) return bitmap;
        // The copy is ARGB_8888 whatever config the source has.
        Bitmap inverted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(INVERT));
        new Canvas(inverted).drawBitmap(bitmap, 0, 0, paint);
        return inverted;
    }
}
