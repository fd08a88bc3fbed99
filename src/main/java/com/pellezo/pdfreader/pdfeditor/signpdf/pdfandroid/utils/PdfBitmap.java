/*
 * An immutable record of one image placed on a page, holding the bitmap, its page, its size, its
 * centre and a removable flag; every field is final, set only in the constructor and read through
 * plain getters.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils;

import android.graphics.Bitmap;

/**
 * An image placed on a page: size in PDF units, centre in PDF coordinates (y up).
 */
public class PdfBitmap {
    /**
     * Only the reference is stored, so later changes to the bitmap show through this record.
     */
    private final Bitmap bitmapImage;
    private final int pageNumber;
    private final int width;
    private final int height;
    /**
     * The centre is kept as floats while width and height are whole units.
     */
    private final float pdfX;
    private final float pdfY;
    /**
     * Only stored here; what removal means is decided by the code that reads it.
     */
    private final boolean removable;

    public PdfBitmap(Bitmap bitmapImage, int pageNumber, int width, int height, float pdfX, float pdfY, boolean removable) {
        this.bitmapImage = bitmapImage;
        this.pageNumber = pageNumber;
        this.width = width;
        this.height = height;
        this.pdfX = pdfX;
        this.pdfY = pdfY;
        this.removable = removable;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getPdfX() {
        return pdfX;
    }

    public float getPdfY() {
        return pdfY;
    }

    public boolean isRemovable() {
        return removable;
    }
}
