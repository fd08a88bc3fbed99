/*
 * An image view whose height is derived from the width it is offered, so it is taller than it is
 * wide.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThumbImageView extends AppCompatImageView {

   public ThumbImageView(Context context) {
      super(context);
   }

   public ThumbImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Takes the spec's size rather than the width super measured, and overrides that result. A
      // 300px width gives 1.3333334 × 300, which truncates to 400.
      int size = MeasureSpec.getSize(widthMeasureSpec);
      float width = (float) size;
      // 3:4 thumbnail proportion
      this.setMeasuredDimension(size, (int) (1.3333334F * width));
   }
}
