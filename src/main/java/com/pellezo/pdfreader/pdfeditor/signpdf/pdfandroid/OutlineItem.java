package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

/**
 * One table-of-contents entry; page is the 0-based document page, or -1 when it has none.
 */
public class OutlineItem {
    public final String title;
    public final int page;

    public OutlineItem(String title, int page) {
        this.title = title;
        this.page = page;
    }
}
