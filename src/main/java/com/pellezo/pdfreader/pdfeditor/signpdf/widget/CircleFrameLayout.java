/*
 * Draws a filled, anti-aliased circle behind its children. onDraw fits the largest circle inside
 * the padded content area and centres it there. It paints with circleColor, which starts white and
 * changes through setCircleColor. Every constructor calls initPaint, so the paint exists and
 * onDraw is not skipped.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleFrameLayout extends FrameLayout {
   public int circleColor;
   public Paint paint;

   public CircleFrameLayout(@NonNull Context context) {
      super(context);
      this.circleColor = Color.WHITE;
      initPaint();
   }

   public CircleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.circleColor = Color.WHITE;
      initPaint();
   }

   public final void initPaint() {
      paint = new Paint();
      paint.setAntiAlias(true);
      // A view group skips onDraw unless told otherwise, and the circle is drawn there.
      setWillNotDraw(false);
   }

   public int getCircleColor() {
      return this.circleColor;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int width = this.getWidth();
      int height = this.getHeight();
      int paddingLeft = this.getPaddingLeft();
      int paddingRight = this.getPaddingRight();
      int paddingTop = this.getPaddingTop();
      int paddingBottom = this.getPaddingBottom();
      width -= paddingRight + paddingLeft;
      height -= paddingBottom + paddingTop;
      // Example: a 200x100 view with 10px padding on every side leaves 180x80, which gives radius
      // 40 and centre (100, 50). Integer division drops an odd leftover pixel.
      int radius = Math.min(width, height) / 2;
      // width and height now become the circle's centre
      width = width / 2 + paddingLeft;
      height = height / 2 + paddingTop;
      this.paint.setColor(this.circleColor);
      canvas.drawCircle((float) width, (float) height, (float) radius, this.paint);
   }

   public void setCircleColor(@ColorInt int circleColor) {
      this.circleColor = circleColor;
      // Forces a redraw, so the new colour shows without waiting for anything else to invalidate
      // the view.
      this.invalidate();
   }
}
