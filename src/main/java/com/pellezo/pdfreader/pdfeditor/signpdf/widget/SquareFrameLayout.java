/*
 * A FrameLayout forced into a square whose side is the smaller of the two available dimensions. It
 * is measured again after every configuration change, such as a rotation.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {

   public SquareFrameLayout(@NonNull Context context) {
      super(context);
   }

   public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.requestLayout();
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // getDefaultSize with a default of 0 gives the spec's size for EXACTLY and AT_MOST. For
      // UNSPECIFIED it gives 0, so an unbounded dimension makes the square 0.
      this.setMeasuredDimension(
         getDefaultSize(0, widthMeasureSpec),
         getDefaultSize(0, heightMeasureSpec));
      int size = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
      int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
      // Children are measured against the exact square; for example, 400x300 available becomes
      // 300x300.
      super.onMeasure(measureSpec, measureSpec);
   }
}
