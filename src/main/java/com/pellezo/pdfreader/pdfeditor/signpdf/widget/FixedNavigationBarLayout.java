/*
 * A FrameLayout that posts a MarginAdjustTask to itself when it is built, and reports its current
 * layout margins through getMargins and the per-side getters. Each constructor chain posts the
 * task once, because the one- and two-argument forms delegate to the three-argument one.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.MarginAdjustTask;

public class FixedNavigationBarLayout extends FrameLayout {
    public FixedNavigationBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public FixedNavigationBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedNavigationBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // post queues the task on the view's message queue, so it runs after the constructor
        // returns rather than during it.
        post(new MarginAdjustTask(this));
    }

    public FixedNavigationBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        post(new MarginAdjustTask(this));
    }

    public int getBottomMargin() {
        return getMargins().bottom;
    }

    public int getEndMargin() {
        return getMargins().right;
    }

    /**
     * Returns a new Rect holding the four margins, or all zeros when no layout params are attached
     * yet. Params that are not MarginLayoutParams make the cast throw ClassCastException.
     */
    public Rect getMargins() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams != null) {
            return new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            return new Rect();
        }
    }

    public int getStartMargin() {
        return getMargins().left;
    }

    public int getTopMargin() {
        return getMargins().top;
    }
}
