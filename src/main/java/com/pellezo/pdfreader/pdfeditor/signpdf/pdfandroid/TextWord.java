package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * One word of page text: its bounds in page units and its characters.
 */
public class TextWord extends RectF {
    public String w = "";

    public void add(RectF box, String text) {
        union(box);
        w = w.concat(text);
    }
}
