/*
 * Finds the words of a page that fall inside a selection box and reports them line by line to a
 * TextProcessor. A line is kept when its first word overlaps the box vertically. Its words are
 * then kept by horizontal overlap with a range that depends on where the line sits against the
 * box.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.graphics.RectF;

import java.util.ArrayList;

public class TextSelector {

    private final TextWord[][] mText;
    private final RectF mSelectBox;

    public TextSelector(TextWord[][] text, RectF selectBox) {
        mText = text;
        mSelectBox = selectBox;
    }

    /**
     * 在该条件下返回文本
     */
    public void select(TextProcessor processor) {
        if (mText == null || mSelectBox == null) {
            return;
        }
        ArrayList<TextWord[]> lines = new ArrayList<>();
        for (TextWord[] line : mText) {
            // Each line needs at least one word, since line[0] alone sets the line's vertical
            // extent.
            if (line[0].bottom > mSelectBox.top && line[0].top < mSelectBox.bottom) {
                lines.add(line);
            }
        }
        for (TextWord[] line : lines) {
            float start = Float.NEGATIVE_INFINITY;
            float end = Float.POSITIVE_INFINITY;

            boolean startIsMinX = line[0].top < mSelectBox.top;
            boolean endIsMinX = line[0].bottom > mSelectBox.bottom;
            // A line sticking out above and below spans the box, so left and right are ordered
            // with min/max. The first line runs from left onward, the last up to right, and middle
            // lines are taken whole.
            if (startIsMinX && endIsMinX) {
                start = Math.min(mSelectBox.left, mSelectBox.right);
                end = Math.max(mSelectBox.left, mSelectBox.right);
            } else if (startIsMinX) {
                start = mSelectBox.left;
            } else if (endIsMinX) {
                end = mSelectBox.right;
            }
            // Start and end are reported for every kept line, even when no word in it matches.
            processor.onStartLine();
            for (TextWord word : line) {
                if (word.right > start && word.left < end) {
                    processor.onWord(word);
                }
            }
            processor.onEndLine();
        }
    }
}
