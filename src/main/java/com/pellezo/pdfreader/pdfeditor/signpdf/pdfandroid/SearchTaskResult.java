package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * The current search hit: the adapter position of its page and its boxes in page units.
 */
public class SearchTaskResult {
    private static SearchTaskResult current;
    public final int pageNumber;
    public final RectF[] searchBoxes;

    public SearchTaskResult(int pageNumber, RectF[] searchBoxes) {
        this.pageNumber = pageNumber;
        this.searchBoxes = searchBoxes;
    }

    public static SearchTaskResult get() {
        return current;
    }

    public static void set(SearchTaskResult result) {
        current = result;
    }
}
