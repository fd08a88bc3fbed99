package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

/**
 * One word of page text: its bounds in page units and its characters.
 */
public class TextWord extends RectF {
    public String text = "";

    public void add(RectF box, String text) {
        union(box);
        this.text = this.text.concat(text);
    }
}
