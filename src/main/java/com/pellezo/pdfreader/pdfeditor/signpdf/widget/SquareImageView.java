/*
 * An image view whose height is always made equal to its measured width.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

   public SquareImageView(Context context) {
      super(context);
   }

   public SquareImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
      // Only the width counts. A space 300 wide by 500 tall gives 300x300, and an UNSPECIFIED
      // width gives 0x0.
      int size = this.getMeasuredWidth();
      int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
      // Passing EXACTLY specs makes ImageView's own measuring settle on that size.
      super.onMeasure(measureSpec, measureSpec);
   }
}
