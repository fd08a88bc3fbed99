package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * An annotation's bounds in page units; index is its position in the page's annotation list.
 */
public class Annotation extends RectF {
    public enum Type {TEXT, FREETEXT, HIGHLIGHT, UNDERLINE, SQUIGGLY, STRIKEOUT, INK, STAMP, UNKNOWN}

    public final Type type;
    public final int index;

    public Annotation(RectF rect, Type type, int index) {
        super(rect);
        this.type = type;
        this.index = index;
    }

    public static Type typeOf(String subtype) {
        try {
            return Type.valueOf(subtype.toUpperCase(java.util.Locale.ROOT));
        } catch (Exception e) {
            return Type.UNKNOWN;
        }
    }
}
