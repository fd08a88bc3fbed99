/*
 * Callbacks for visiting page text as lines made of TextWord items.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

public interface TextProcessor {
    void onStartLine();

    void onWord(TextWord word);

    void onEndLine();
}
