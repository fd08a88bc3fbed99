package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * An annotation's bounds in page units; index is its position in the page's annotation list.
 */
public class Annotation extends RectF {
    /** The text markup kinds the reader adds. */
    public enum Type {HIGHLIGHT, UNDERLINE, SQUIGGLY, STRIKEOUT}

    public final int index;

    public Annotation(RectF rect, int index) {
        super(rect);
        this.index = index;
    }
}
