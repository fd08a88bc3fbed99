package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * A link area in page units, with its target page (-1 if none) or its URI (null if none).
 */
public class LinkInfo {
    public final RectF rect;
    public final int pageNumber;
    public final String uri;

    public LinkInfo(RectF rect, int pageNumber, String uri) {
        this.rect = rect;
        this.pageNumber = pageNumber;
        this.uri = uri;
    }
}
