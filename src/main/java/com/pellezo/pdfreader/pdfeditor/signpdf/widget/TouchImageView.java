/*
 * Adds pinch zoom between 1x and 8x, plus one-finger panning while zoomed, by changing the view's
 * own scale and translation. The view is its own touch listener and its own ScaleGestureDetector
 * listener. onTouch updates the mode and offsets, then feeds the event to the detector, which
 * calls onScale. After that it clamps the offsets and applies them. prevDx and prevDy keep the
 * offset between gestures.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
   private static final int NONE = 1;
   public float dx;
   public float dy;
   public boolean enableTouch;
   public float lastScaleFactor;
   public float prevDx;
   public float prevDy;
   public ScaleGestureDetector scaleDetector;
   public float scale;
   public float startX;
   public float startY;
   /**
    * The mode is 1 when idle, 2 while dragging a zoomed image, and 3 once a second pointer goes
    * down.
    */
   public int touchMode;

   public TouchImageView(Context context) {
      this(context, null);
   }

   public TouchImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.touchMode = NONE;
      this.scale = 1.0F;
      this.lastScaleFactor = 0.0F;
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.dx = 0.0F;
      this.dy = 0.0F;
      this.prevDx = 0.0F;
      this.prevDy = 0.0F;
      this.enableTouch = true;
      this.scaleDetector = new ScaleGestureDetector(context, this);
      super.setOnTouchListener(this);
   }

   public float getDx() {
      return this.dx;
   }

   public float getDy() {
      return this.dy;
   }

   public float getPrevDx() {
      return this.prevDx;
   }

   public float getPrevDy() {
      return this.prevDy;
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();
      // A factor whose sign differs from the last recorded one is skipped and clears the record,
      // so the next factor is applied.
      if(this.lastScaleFactor != 0.0F && Math.signum(scaleFactor) != Math.signum(this.lastScaleFactor)) {
         this.lastScaleFactor = 0.0F;
         return true;
      } else {
         // At scale 6, a factor of 1.5 gives 9, which is stored as 8.
         this.scale = Math.max(1.0F, Math.min(this.scale * scaleFactor, 8.0F));
         this.lastScaleFactor = scaleFactor;
         return true;
      }
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      return true;
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector) {
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if(this.enableTouch) {
         switch(event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            // Dragging starts only when the image is zoomed. Subtracting the saved offset lets dx
            // continue from it: with prevDx 100, a touch at x 300 gives startX 200, so moving to
            // 350 yields dx 150.
            if(this.scale > 1.0F) {
               this.touchMode = 2;
               this.startX = event.getX() - this.prevDx;
               this.startY = event.getY() - this.prevDy;
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            this.touchMode = 3;
            break;
         case MotionEvent.ACTION_MOVE:
            if(this.touchMode == 2) {
               this.dx = event.getX() - this.startX;
               this.dy = event.getY() - this.startY;
            }
            break;
         case MotionEvent.ACTION_UP:
            this.touchMode = NONE;
            this.prevDx = this.dx;
            this.prevDy = this.dy;
            break;
         case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of two fingers ends the drag without saving dx and dy. Panning resumes
            // only after a new ACTION_DOWN.
            this.touchMode = NONE;
            break;
         }

         this.scaleDetector.onTouchEvent(event);
         if(this.touchMode == 2 && this.scale >= 1.0F || this.touchMode == 3) {
            ViewParent parent = this.getParent();
            if(parent != null) {
               parent.requestDisallowInterceptTouchEvent(true);
            }

            float width = (float) this.getWidth();
            float height = (float) this.getHeight();
            // keep the scaled image within the view's bounds
            float maxDx = (width - width / this.scale) / 2.0F * this.scale;
            float maxDy = (height - height / this.scale) / 2.0F * this.scale;
            this.dx = Math.min(Math.max(this.dx, -maxDx), maxDx);
            this.dy = Math.min(Math.max(this.dy, -maxDy), maxDy);
            this.setScaleX(this.scale);
            this.setScaleY(this.scale);
            this.setTranslationX(this.dx);
            this.setTranslationY(this.dy);
         }
      }

      // Every event is consumed, even while touch is disabled.
      return true;
   }

   public void setDx(float dx) {
      this.dx = dx;
   }

   /**
    * Sets both the current and the saved offsets, so the next drag starts from them. The
    * translation changes only on the next touch that reaches the apply step.
    */
   public void setDxDy(float currentX, float currentY) {
      this.dx = currentX;
      this.dy = currentY;
      this.prevDx = currentX;
      this.prevDy = currentY;
   }

   public void setDy(float dy) {
      this.dy = dy;
   }

   public void setEnableTouch(boolean enableTouch) {
      this.enableTouch = enableTouch;
   }

   /**
    * Only the stored scale changes here; setScaleX and setScaleY run on a later touch.
    */
   public void setLastScale(float lastScale) {
      this.scale = lastScale;
   }
}
