/*
 * Shows one bitmap as a sticker that can be dragged, rotated, scaled or removed by touch, using a
 * Matrix that maps bitmap pixels to view coordinates. setImageBitmap fits the bitmap into a
 * 300×400 box and centres it, either at once or later in onLayout once the view has a size. A
 * touch down chooses a mode from where it lands (the remove, rotate or zoom icon at three corners,
 * or the sticker body) and saves the matrix; each move then rebuilds the matrix from that saved
 * copy. onDraw paints the bitmap, a red outline through the four mapped corners and the three
 * icons, and getBitmap renders the transformed sticker into a new bitmap.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.StickerIcon;
import unnamed.StickerListener;
import unnamed.StorageUtils;

public class StickerView extends AppCompatImageView {
    public Bitmap bitmap;
    public int bitmapHeight;
    public int bitmapWidth;
    /**
     * Pivot for icon rotate and zoom: centre of the sticker's mapped bounds at touch down. Set to
     * null when a finger lifts.
     */
    public PointF centerPoint;
    /** Whether the bitmap has been centred in the view; that happens once per bitmap. */
    public boolean centered;
    /**
     * First pointer's position at the last ACTION_DOWN; drag offsets are measured from here.
     */
    public float downX;
    public float downY;
    /**
     * Reference length taken when a gesture starts (finger spacing for a pinch, finger-to-centre
     * distance for the zoom icon); later lengths are divided by it to get the scale factor.
     */
    public float lastSpacing;
    public Matrix matrix;
    /**
     * Pinch pivot: the midpoint of the two fingers at the moment the second one went down.
     */
    public PointF midPoint;
    public StickerListener onStickerListener;
    public Paint paint;
    public final Path path;
    public StickerIcon removeIcon;
    public StickerIcon rotateIcon;
    /**
     * Copy of matrix taken when a gesture starts; every move begins from it, so the change is
     * relative to the start and does not compound from event to event.
     */
    public final Matrix savedMatrix;
    /**
     * Fit scale chosen by setImageBitmap, kept so onLayout can centre the bitmap later.
     */
    public float scale;
    /**
     * When false, onDraw draws nothing at all; the remove icon clears it.
     */
    public boolean showContent;
    /**
     * Controls both drawing the outline and icons and whether icon touches are recognised;
     * onTouchEvent sets it to whether it handled the event.
     */
    public boolean showIcons;
    public float startAngle;
    public final Matrix tempMatrix;
    // 0 idle, 1 drag, 2 rotate by icon, 3 zoom by icon, 4 pinch zoom
    public int touchMode;
    public StickerIcon zoomIcon;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.tempMatrix = new Matrix();
        this.midPoint = new PointF();
        this.centerPoint = new PointF();
        this.showIcons = true;
        this.showContent = true;
        this.rotateIcon = new StickerIcon(context);
        this.zoomIcon = new StickerIcon(context);
        this.removeIcon = new StickerIcon(context);
        this.path = new Path();
        // Two density-independent pixels, rounded; for example, density 2.75 gives 5.5, which
        // rounds to 6.
        float strokeWidth = (float) Math.round(getResources().getDisplayMetrics().density * 2.0f);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = strokePaint;
        strokePaint.setColor(Color.RED);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // MATRIX scale type lets the view's image follow a matrix rather than a fixed fit.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Angle in degrees from the point to the first pointer, in (−180, 180]. Screen y grows
     * downwards, so angles run clockwise; a touch straight below the point gives 90.
     */
    public final float calculateAngle(MotionEvent motionEvent, PointF pointF) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY() - pointF.y), (double) (motionEvent.getX() - pointF.x)));
    }

    public final float calculateDistance(MotionEvent motionEvent, PointF pointF) {
        float x = motionEvent.getX() - pointF.x;
        float y = motionEvent.getY() - pointF.y;
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers.
     */
    public final float calculateSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Combines MSCALE_X (index 0) and MSKEW_Y (index 3) as sqrt(sx² + ky²), the scale whatever the
     * rotation. For example, 0.3 and 0.4 give 0.5.
     */
    public float computeScale(Matrix sourceMatrix) {
        float[] values = new float[9];
        sourceMatrix.getValues(values);
        return (float) Math.sqrt(Math.pow((double) values[0], 2.0d) + Math.pow((double) values[3], 2.0d));
    }

    /**
     * Maps the bitmap's corners through the matrix and returns x,y pairs in bitmap order:
     * top-left, top-right, bottom-left, bottom-right. After a rotation these are no longer the
     * screen's top or left.
     */
    public float[] getMappedPoints(Matrix sourceMatrix) {
        int width = this.bitmapWidth;
        int height = this.bitmapHeight;
        float[] dst = new float[8];
        float[] src = new float[8];
        src[1] = 0.0f;
        src[0] = 0.0f;
        float w = (float) width;
        src[2] = w;
        src[3] = 0.0f;
        src[4] = 0.0f;
        float h = (float) height;
        src[5] = h;
        src[6] = w;
        src[7] = h;
        sourceMatrix.mapPoints(dst, src);
        return dst;
    }

    public RectF getMappedRect(Matrix sourceMatrix) {
        float[] mappedPoints = getMappedPoints(sourceMatrix);
        // Axis-aligned box around the four mapped corners, so a rotated sticker's box is bigger
        // than the sticker; a 100×100 sticker turned 45° gives about 141×141.
        return new RectF(Math.min(Math.min(Math.min(mappedPoints[0], mappedPoints[2]), mappedPoints[4]), mappedPoints[6]), Math.min(Math.min(Math.min(mappedPoints[1], mappedPoints[3]), mappedPoints[5]), mappedPoints[7]), Math.max(Math.max(Math.max(mappedPoints[0], mappedPoints[2]), mappedPoints[4]), mappedPoints[6]), Math.max(Math.max(Math.max(mappedPoints[1], mappedPoints[3]), mappedPoints[5]), mappedPoints[7]));
    }

    public Bitmap getBitmap() {
        try {
            System.gc();
            // Bitmap.createBitmap sizes its output to the transformed bounds, so the matrix's
            // on-screen translation has no effect. Any Throwable, including running out of memory
            // or a null bitmap, makes the method return null.
            Bitmap transformed = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmapWidth, this.bitmapHeight, this.matrix, true);
            // The transformed image is copied onto a new ARGB_8888 bitmap of the same size.
            Bitmap result = Bitmap.createBitmap(transformed.getWidth(), transformed.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(transformed, 0.0f, 0.0f, (Paint) null);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    public float getCurrentScale() {
        return computeScale(this.matrix);
    }

    public RectF getImageRect() {
        return getMappedRect(this.matrix);
    }

    /**
     * Overrides View.getRotation to report the sticker matrix's angle rather than the view's own.
     * With scale s and angle θ, index 1 (MSKEW_X) is −s·sin θ and index 0 is s·cos θ, so −atan2
     * gives θ clockwise; after postRotate(90) they are −1 and 0, giving 90.
     */
    @Override
    public float getRotation() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        return (float) Math.toDegrees(-Math.atan2((double) values[1], (double) values[0]));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A hidden view or hidden content draws nothing. A null or recycled bitmap is skipped, but
        // the outline and icons are still drawn.
        if (this.showContent && getVisibility() != View.GONE) {
            Bitmap currentBitmap = this.bitmap;
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(this.bitmap, this.matrix, (Paint) null);
            }
            if (this.showIcons) {
                float[] mappedPoints = getMappedPoints(this.matrix);
                float x0 = mappedPoints[0];
                float y0 = mappedPoints[1];
                float x1 = mappedPoints[2];
                float y1 = mappedPoints[3];
                float x2 = mappedPoints[4];
                float y2 = mappedPoints[5];
                float x3 = mappedPoints[6];
                float y3 = mappedPoints[7];
                // The corners are visited top-left, top-right, bottom-right, bottom-left, so the
                // outline goes round the edge instead of crossing the diagonal.
                this.path.reset();
                this.path.moveTo(x0, y0);
                this.path.lineTo(x1, y1);
                this.path.lineTo(x3, y3);
                this.path.lineTo(x2, y2);
                this.path.close();
                canvas.drawPath(this.path, this.paint);
                // Icons turn with the sticker: remove at the top-left corner, rotate at top-right,
                // zoom at bottom-right. These are the same icons onTouchEvent tests for hits.
                float rotation = getRotation();
                this.removeIcon.draw(canvas, x0, y0, rotation);
                this.rotateIcon.draw(canvas, x1, y1, rotation);
                this.zoomIcon.draw(canvas, x3, y3, rotation);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !this.centered) {
            int imageWidth = this.bitmapWidth;
            // With no bitmap set, both sizes are 0 and centred stays false, so centring waits for
            // a later layout.
            if (imageWidth > 0) {
                int imageHeight = this.bitmapHeight;
                if (imageHeight > 0) {
                    float s = this.scale;
                    // Centres a bitmap that was set before the view had a size; later layouts
                    // leave the sticker where it is. For example, a 1080-wide view with a
                    // 600-wide bitmap at scale 0.5 shifts by (1080−300)/2 = 390.
                    this.matrix.postTranslate(((float) ((right - left) - ((int) (((float) imageWidth) * s)))) / 2.0f, ((float) ((bottom - top) - ((int) (s * ((float) imageHeight))))) / 2.0f);
                    this.centered = true;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masked actions are used so a second finger's down and up are seen as pointer events; the
        // first finger's down picks the gesture.
        int actionMasked = motionEvent.getActionMasked();
        boolean handled = true;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                        // Lifting either finger ends the gesture. The mode drops to 0, so the
                        // remaining finger's moves change nothing until a new touch down, and both
                        // pivots are cleared.
                        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            this.touchMode = 0;
                            this.midPoint = null;
                            this.centerPoint = null;
                        }
                    } else {
                        // A second finger switches to pinch zoom from any mode, even a drag or
                        // icon gesture already in progress; the spacing and midpoint are fixed now
                        // and the current matrix becomes the base.
                        this.touchMode = 4;
                        this.lastSpacing = calculateSpacing(motionEvent);
                        float x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
                        float y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                        PointF mid = new PointF();
                        this.midPoint = mid;
                        mid.set(x, y);
                        this.savedMatrix.set(this.matrix);
                    }
                } else {
                    int mode = this.touchMode;
                    if (mode == 2) {
                        this.tempMatrix.set(this.savedMatrix);
                        // Rotation is the change in the finger's angle around the centre since
                        // touch down. For example, starting straight right (0°) and moving
                        // straight below (90°) turns the sticker 90° clockwise.
                        float angle = calculateAngle(motionEvent, this.centerPoint) - this.startAngle;
                        Matrix temp = this.tempMatrix;
                        PointF center = this.centerPoint;
                        temp.postRotate(angle, center.x, center.y);
                        this.matrix.set(this.tempMatrix);
                        invalidate();
                    } else if (mode == 3) {
                        // Scale factor is the current finger-to-centre distance over the distance
                        // at touch down; moving from 100 px to 150 px scales by 1.5 about the
                        // centre.
                        float factor = calculateDistance(motionEvent, this.centerPoint) / this.lastSpacing;
                        this.tempMatrix.set(this.savedMatrix);
                        Matrix temp = this.tempMatrix;
                        PointF center = this.centerPoint;
                        temp.postScale(factor, factor, center.x, center.y);
                        this.matrix.set(this.tempMatrix);
                        invalidate();
                    } else if (mode == 4) {
                        // Ratio of current to initial finger spacing; 200 px growing to 300 px
                        // scales by 1.5 about the first midpoint.
                        float factor = calculateSpacing(motionEvent) / this.lastSpacing;
                        this.tempMatrix.set(this.savedMatrix);
                        Matrix temp = this.tempMatrix;
                        PointF mid = this.midPoint;
                        temp.postScale(factor, factor, mid.x, mid.y);
                        this.matrix.set(this.tempMatrix);
                        invalidate();
                    } else if (mode == 1) {
                        this.tempMatrix.set(this.savedMatrix);
                        Matrix temp = this.tempMatrix;
                        // Shifts by the finger's total offset from the down point; down at
                        // (100,100) and now at (130,90) moves the saved position by 30 and −10.
                        temp.postTranslate(motionEvent.getX() - this.downX, motionEvent.getY() - this.downY);
                        this.matrix.set(this.tempMatrix);
                        invalidate();
                    }
                }
            } else {
                // Lifting the finger ends any gesture; the matrix keeps its last value.
                this.touchMode = 0;
                this.midPoint = null;
                this.centerPoint = null;
            }
        } else {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            // Icons are tested only while shown, in the order remove, rotate, zoom, so where icons
            // overlap, remove wins.
            if (this.showIcons && this.removeIcon.isTouched(motionEvent)) {
                // Remove resets every matrix and turns content off; the view itself is set to GONE
                // only when a listener has been set. The touch still counts as handled, so
                // showIcons goes back to true even though nothing is drawn.
                this.savedMatrix.reset();
                this.matrix.reset();
                this.tempMatrix.reset();
                this.showContent = false;
                if (this.onStickerListener != null) {
                    setVisibility(View.GONE);
                }
            } else if (this.showIcons && this.rotateIcon.isTouched(motionEvent)) {
                this.touchMode = 2;
                this.savedMatrix.set(this.matrix);
                // The pivot is the centre of the current bounding box, and startAngle records
                // where the finger began relative to it.
                PointF center = new PointF();
                RectF mappedRect = getMappedRect(this.savedMatrix);
                center.set(mappedRect.centerX(), mappedRect.centerY());
                this.centerPoint = center;
                this.startAngle = calculateAngle(motionEvent, center);
            } else if (this.showIcons && this.zoomIcon.isTouched(motionEvent)) {
                this.touchMode = 3;
                this.savedMatrix.set(this.matrix);
                PointF center = new PointF();
                RectF mappedRect = getMappedRect(this.savedMatrix);
                center.set(mappedRect.centerX(), mappedRect.centerY());
                this.centerPoint = center;
                // The finger's starting distance from the centre becomes the zoom reference
                // length.
                this.lastSpacing = calculateDistance(motionEvent, center);
            } else {
                // The hit test uses the mapped axis-aligned bounds, so on a rotated sticker the
                // empty corners of that box also start a drag.
                RectF bounds = new RectF(0.0f, 0.0f, (float) this.bitmapWidth, (float) this.bitmapHeight);
                RectF mappedBounds = new RectF();
                this.matrix.mapRect(mappedBounds, bounds);
                if (mappedBounds.contains(motionEvent.getX(), motionEvent.getY())) {
                    this.touchMode = 1;
                    this.savedMatrix.set(this.matrix);
                } else {
                    // A touch outside the sticker returns false so the rest of the gesture can go
                    // to other views, and the icons are hidden.
                    handled = false;
                }
            }
        }
        // After every event the icons are shown if the event was handled and hidden if not.
        setShowIcons(handled);
        return handled;
    }

    @Override
    public void setImageBitmap(Bitmap newBitmap) {
        // All three matrices are reset so a previous sticker's transform is dropped. newBitmap
        // must not be null, because its size is read next.
        this.savedMatrix.reset();
        this.matrix.reset();
        this.tempMatrix.reset();
        this.bitmap = newBitmap;
        this.bitmapWidth = newBitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
        RectF bounds = new RectF(0.0f, 0.0f, (float) this.bitmapWidth, (float) this.bitmapHeight);
        // Fits the bitmap into a 300×400 box with its aspect ratio kept, at the box's top-left, so
        // the centring below places the bitmap itself. For example, 600×600 becomes 300×300.
        RectF target = new RectF(0.0f, 0.0f, 300.0f, 400.0f);
        Matrix fitMatrix = new Matrix();
        this.matrix = fitMatrix;
        fitMatrix.setRectToRect(bounds, target, Matrix.ScaleToFit.START);
        this.scale = computeScale(this.matrix);
        int width = getWidth();
        int height = getHeight();
        // centred is true only when the translation below runs; otherwise onLayout centres the
        // bitmap once the view has a size.
        this.centered = width > 0 && height > 0;
        if (width > 0 && height > 0) {
            float s = this.scale;
            // The scaled size is cut to an int before halving, the same formula onLayout uses, so
            // both paths centre alike.
            float dx = ((float) (width - ((int) (((float) this.bitmapWidth) * s)))) / 2.0f;
            float dy = ((float) (height - ((int) (s * ((float) this.bitmapHeight))))) / 2.0f;
            this.matrix.postTranslate(dx, dy);
        }
        this.showIcons = true;
        this.showContent = true;
        postInvalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Bitmap newBitmap = null;
        // Only bitmap and vector drawables are handled; any other drawable, or null, leaves the
        // current sticker unchanged.
        if (drawable instanceof BitmapDrawable) {
            newBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            newBitmap = StorageUtils.vectorToBitmap((VectorDrawable) drawable);
        }
        if (newBitmap != null) {
            setImageBitmap(newBitmap);
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOnStickerListener(StickerListener stickerListener) {
        this.onStickerListener = stickerListener;
    }

    /**
     * Icon images can be set separately, but their corners are fixed: remove at top-left, rotate
     * at top-right, zoom at bottom-right.
     */
    public void setRemoveRes(int resId) {
        this.removeIcon.setIconResource(resId);
    }

    public void setRotateRes(int resId) {
        this.rotateIcon.setIconResource(resId);
    }

    public void setShowIcons(boolean show) {
        this.showIcons = show;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Unlike setShowIcons, this does not request a redraw, so the change appears only at the next
     * draw.
     */
    public void setShowShowContent(boolean show) {
        this.showContent = show;
    }

    public void setZoomRes(int resId) {
        this.zoomIcon.setIconResource(resId);
    }
}
