/*
 * Keeps the adapter views for the current position and its two neighbours in a SparseArray keyed
 * by adapter position; each layout drops the others and places the current one at its zoom scale
 * and pan offset, with the neighbours unzoomed one viewport plus GAP away along the paging axis.
 * Touches go from onTouchEvent to the scale and gesture detectors, whose callbacks change scale,
 * offsetX/offsetY and shift and then request a layout. Each finger lift or cancel calls settle,
 * which may turn the page and animates shift back to zero. High-quality rendering of the current
 * page is requested only when shift is zero and the page is not an ad.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.annot.InkItem;

import unnamed.ReaderPageView;

/**
 * Shows one page at a time with its neighbours beside it: drag or fling along the paging axis to
 * turn pages, pinch or double-tap to zoom, drag to pan a zoomed page. In Drawing and Selecting modes
 * one finger draws ink or selects text instead.
 */
public class MuPDFReaderView extends AdapterView<Adapter> {
    /**
     * Viewing is the only mode in which taps hit-test links, annotations and placed images;
     * Drawing and Selecting send one-finger touches to the page; FillAndSign gets no handling of
     * its own in this view.
     */
    public enum Mode {Viewing, Selecting, Drawing, FillAndSign}

    public interface OnLinkClickListener {
        void onLinkClick(LinkInfo link);
    }

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * Called after a tap in Viewing mode with the annotation now selected, or null.
     */
    public interface OnHitListener {
        void onHit(Annotation annotation);
    }

    /**
     * Called when a stroke ends, with the number of strokes and of strokes that can be redone.
     */
    public interface OnDrawingListener {
        void onDrawingChanged(int drawSize, int redoSize);
    }

    /**
     * Pixels between neighbouring pages; onLayout and settle both use it, so a turned page keeps
     * its on-screen place when it becomes current.
     */
    private static final int GAP = 20;
    /**
     * Pinch zoom is clamped to [1, MAX_SCALE], so a page is never shown smaller than its natural
     * measured size; double-tap only toggles between 1 and 2.
     */
    private static final float MAX_SCALE = 5f;
    /**
     * Keyed by adapter position, not by child index; after each layout it holds at most current-1,
     * current and current+1.
     */
    private final SparseArray<View> children = new SparseArray<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private MuPDFPageAdapter adapter;
    private Mode mode = Mode.Viewing;
    private boolean horizontal = true;
    /**
     * An adapter position, so it can be an ad page as well as a document page.
     */
    private int current;
    private float scale = 1f;
    // top-left of the current page in this view; the swipe shift moves all pages along the paging axis
    private float offsetX, offsetY, shift;
    /**
     * +1 asks settle for the next page, -1 for the previous one, 0 for none; onFling sets it,
     * settle reads and clears it.
     */
    private int flingDirection;
    private ValueAnimator settleAnimator;
    /**
     * Down point of the current text selection; every later event selects from here to the finger.
     */
    private float startX, startY;
    private float inkThickness = InkItem.INK_THICKNESS;
    private int inkColor = InkItem.INK_COLOR;
    private OnLinkClickListener linkClickListener;
    private OnPageChangedListener pageChangedListener;
    private OnSingleTapListener singleTapListener;
    private OnHitListener hitListener;
    private OnDrawingListener drawingListener;

    public MuPDFReaderView(Context context) {
        this(context, null);
    }

    public MuPDFReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale before clamping, e.g. scale 4 with
                // factor 1.5 gives 6, which is clamped to 5.
                zoomTo(Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                updateHq();
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Old children belong to the previous adapter's positions, so they are released before the
        // new adapter is taken; an adapter that is not a MuPDFPageAdapter fails this cast.
        removeChildren();
        this.adapter = (MuPDFPageAdapter) adapter;
        current = 0;
        scale = 1f;
        shift = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getDisplayedView();
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setHorizontalScrolling(boolean horizontal) {
        this.horizontal = horizontal;
        // The swipe offset belongs to the old axis, so it is dropped.
        shift = 0;
        requestLayout();
    }

    public void setInkThickness(float inkThickness) {
        this.inkThickness = inkThickness;
    }

    public void setInkColor(int inkColor) {
        this.inkColor = inkColor;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnHitListener(OnHitListener listener) {
        hitListener = listener;
    }

    public void setOnDrawingListener(OnDrawingListener listener) {
        drawingListener = listener;
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int position) {
        // Out-of-range positions and a missing adapter are ignored without a callback.
        if (adapter == null || position < 0 || position >= adapter.getCount()) return;
        // Choosing the shown position again keeps its zoom and only lays out again.
        if (position != current) {
            current = position;
            scale = 1f;
            shift = 0;
            // Existing children get scale 1 too, so the page left behind is unzoomed.
            applyZoom();
            if (pageChangedListener != null) pageChangedListener.onPageChanged(current);
        }
        requestLayout();
    }

    public View getDisplayedView() {
        // Null until a layout has made the view for the current position.
        return children.get(current);
    }

    private PageView displayedPage() {
        View view = getDisplayedView();
        return view instanceof PageView ? (PageView) view : null;
    }

    /**
     * The document page shown at an adapter position (for an ad page, the page before it).
     */
    public int preparePage(int position) {
        // Without an adapter, positions are taken as page indices.
        return adapter == null ? position : adapter.getPageIndex(position);
    }

    public boolean isAdPageView(int position) {
        return adapter != null && adapter.isAdPage(position);
    }

    public void resetZoom() {
        scale = 1f;
        applyZoom();
        requestLayout();
    }

    /**
     * Gives every page the boxes of the current search result that belong to it.
     */
    public void setupChildren() {
        // Views made later get the same boxes in cell, since this only reaches existing children.
        for (int i = 0; i < children.size(); i++) applySearch(children.keyAt(i), children.valueAt(i));
    }

    /**
     * Re-applies night mode (and signatures) to the rendered pages.
     */
    public void redrawAll() {
        for (int i = 0; i < children.size(); i++) {
            if (children.valueAt(i) instanceof PageView) ((PageView) children.valueAt(i)).redrawEntireBitmaps();
        }
        updateHq();
    }

    public int undoDraw() {
        PageView page = displayedPage();
        return page == null ? 0 : page.undoDraw();
    }

    public int redoDraw() {
        PageView page = displayedPage();
        return page == null ? 0 : page.redoDraw();
    }

    public int getDrawSize() {
        PageView page = displayedPage();
        return page == null ? 0 : page.getDrawSize();
    }

    public int getDrawDequeSize() {
        PageView page = displayedPage();
        return page == null ? 0 : page.getDrawDequeSize();
    }

    public void setImageSign(Bitmap bitmap) {
        PageView page = displayedPage();
        if (page != null) page.setImageSign(bitmap);
    }

    public boolean hasImageSign() {
        PageView page = displayedPage();
        return page != null && page.hasImageSign();
    }

    public void hideSignView() {
        PageView page = displayedPage();
        if (page != null) page.hideSignView();
    }

    /**
     * Size of the displayed document page in page units (2x PDF points).
     */
    public PointF getPageSize() {
        // Null when there is no adapter or the document has no pages.
        return adapter == null || adapter.core.countPages() == 0 ? null : adapter.core.getPageSize(preparePage(current));
    }

    /**
     * The signature sticker's box in page units.
     */
    public RectF getRectSign() {
        PageView page = displayedPage();
        return page == null ? null : page.getRectSign();
    }

    public Bitmap getImageSign() {
        PageView page = displayedPage();
        return page == null ? null : page.getImageSign();
    }

    private void applySearch(int position, View view) {
        SearchTaskResult result = SearchTaskResult.get();
        // Only the child whose adapter position equals the result's pageNumber gets boxes; every
        // other page view is given null.
        if (view instanceof PageView) ((PageView) view).setSearchBoxes(result != null && result.pageNumber == position ? result.searchBoxes : null);
    }

    private void applyZoom() {
        for (int i = 0; i < children.size(); i++) {
            // Only the current position is zoomed; neighbours always render at scale 1.
            if (children.valueAt(i) instanceof PageView) ((PageView) children.valueAt(i)).setZoom(children.keyAt(i) == current ? scale : 1f);
        }
    }

    private void release(View view) {
        // Page resources are freed before the view leaves the hierarchy.
        if (view instanceof PageView) ((PageView) view).releaseResources();
        removeViewInLayout(view);
    }

    private void removeChildren() {
        for (int i = 0; i < children.size(); i++) release(children.valueAt(i));
        children.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // pages are sized for the view they are made in
        removeChildren();
    }

    /**
     * Makes a view at most once per position while it stays cached; passing no convertView means
     * the adapter always builds a fresh one. Search boxes and zoom are set here because
     * applySearch and applyZoom reach only views already cached.
     */
    private View cell(int position) {
        View view = children.get(position);
        if (view == null) {
            view = adapter.getView(position, null, this);
            LayoutParams params = view.getLayoutParams();
            addViewInLayout(view, 0, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            children.put(position, view);
            applySearch(position, view);
            if (view instanceof PageView) ((PageView) view).setZoom(position == current ? scale : 1f);
        }
        return view;
    }

    private static void measure(View view, float scale) {
        // First pass gets the natural size, second fixes it to natural times scale, e.g. 800x1000
        // at scale 2 becomes exactly 1600x2000, with fractions truncated.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec((int) (view.getMeasuredWidth() * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (view.getMeasuredHeight() * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        // Nothing is laid out before the view has a size or while there are no positions.
        if (adapter == null || w == 0 || h == 0 || adapter.getCount() == 0) return;
        int count = adapter.getCount();
        // Pulls current back in range, e.g. after a smaller adapter.
        current = Math.max(0, Math.min(current, count - 1));
        // Runs backwards because removeAt shifts the later indices.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (Math.abs(children.keyAt(i) - current) > 1) {
                release(children.valueAt(i));
                children.removeAt(i);
            }
        }
        View view = cell(current);
        measure(view, scale);
        int cw = view.getMeasuredWidth(), ch = view.getMeasuredHeight();
        // A page smaller than the view is centred; a larger one is clamped to [w - cw, 0] so no
        // edge gap shows, e.g. w 1000, cw 2000: offset 100 becomes 0 and -1500 becomes -1000.
        offsetX = cw <= w ? (w - cw) / 2f : Math.max(w - cw, Math.min(0, offsetX));
        offsetY = ch <= h ? (h - ch) / 2f : Math.max(h - ch, Math.min(0, offsetY));
        // The swipe moves pages only along the paging axis.
        int dx = horizontal ? (int) shift : 0, dy = horizontal ? 0 : (int) shift;
        view.layout((int) offsetX + dx, (int) offsetY + dy, (int) offsetX + dx + cw, (int) offsetY + dy + ch);
        for (int d = -1; d <= 1; d += 2) {
            if (current + d < 0 || current + d >= count) continue;
            View side = cell(current + d);
            measure(side, 1f);
            // Each neighbour is centred in its own viewport-sized slot one extent plus GAP away,
            // ignoring the current page's pan, e.g. width 1080, d = 1 puts its slot at 1100 + dx.
            int sl = (w - side.getMeasuredWidth()) / 2 + dx + (horizontal ? d * (w + GAP) : 0);
            int st = (h - side.getMeasuredHeight()) / 2 + dy + (horizontal ? 0 : d * (h + GAP));
            side.layout(sl, st, sl + side.getMeasuredWidth(), st + side.getMeasuredHeight());
        }
        invalidate();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float factor = target / scale;
        // Keeps the content point under the focus fixed: offset 0, focus 500, scale 1 to 2 gives
        // offset -500, and content x 500 (now 1000) still lands at 500.
        offsetX = focusX - (focusX - offsetX) * factor;
        offsetY = focusY - (focusY - offsetY) * factor;
        scale = target;
        applyZoom();
        requestLayout();
    }

    private void updateHq() {
        // Posted so it runs after pending layout; skipped mid-swipe and on ad pages.
        post(() -> {
            PageView page = displayedPage();
            if (page != null && !isAdPageView(current) && shift == 0) page.updateHq(false);
        });
    }

    /**
     * Moves the current page along the paging axis; what the page cannot take moves the swipe.
     */
    private float slide(float offset, float distance, float min) {
        // min is view extent minus page extent; when it is not negative the page fits, so the
        // whole drag moves the swipe.
        if (min >= 0) {
            shift -= distance;
            return offset;
        }
        // An open swipe is unwound first and stops at zero instead of crossing it; the leftover
        // drag is dropped, not passed to the pan.
        if (shift != 0) {
            float next = shift - distance;
            shift = Math.signum(next) == Math.signum(shift) ? next : 0;
            return offset;
        }
        // Pans within [min, 0] and turns the overflow into swipe, e.g. min -1000, offset -950,
        // distance 100: moved -1050, offset -1000, shift -50.
        float moved = offset - distance;
        float clamped = Math.max(min, Math.min(0, moved));
        shift += moved - clamped;
        return clamped;
    }

    /**
     * At the end of a drag: turn the page if it was swiped far or flung, then slide into place.
     */
    private void settle() {
        // A quarter of the extent turns the page, e.g. 270 px on a 1080 px wide view.
        int extent = horizontal ? getWidth() : getHeight();
        int direction = 0;
        // A fling turns the page only when it agrees with the side the swipe already moved to.
        if (shift < -extent / 4f || shift < 0 && flingDirection > 0) direction = 1;
        else if (shift > extent / 4f || shift > 0 && flingDirection < 0) direction = -1;
        flingDirection = 0;
        // There is no turn before the first or past the last position; the swipe just springs
        // back.
        if (direction != 0 && current + direction >= 0 && current + direction < adapter.getCount()) {
            // Adding extent plus GAP keeps the picture still: width 1080, shift -400, next page
            // gives shift 700, exactly where that page sat as a neighbour, and the animation then
            // slides it to 0.
            shift += direction * (extent + GAP);
            current += direction;
            scale = 1f;
            applyZoom();
            if (pageChangedListener != null) pageChangedListener.onPageChanged(current);
        }
        if (shift == 0) {
            updateHq();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(shift, 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            shift = (float) animation.getAnimatedValue();
            requestLayout();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting exact zero guards against a float end value and also applies when the
                // animator is cancelled.
                shift = 0;
                requestLayout();
                updateHq();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        PageView page = displayedPage();
        int action = event.getActionMasked();
        // Only one-finger events draw or select; with two fingers, events fall through to pinch
        // and pan.
        if ((mode == Mode.Drawing || mode == Mode.Selecting) && page != null && !isAdPageView(current) && event.getPointerCount() == 1) {
            float x = event.getX(), y = event.getY();
            if (mode == Mode.Selecting) {
                if (action == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                } else {
                    page.selectText(startX, startY, x, y);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                page.startDraw(x, y, inkColor, inkThickness);
            } else if (action == MotionEvent.ACTION_MOVE) {
                page.continueDraw(x, y);
            } else if (action == MotionEvent.ACTION_UP) {
                page.stopDraw();
                // The listener hears of each finished stroke with both stack sizes.
                if (drawingListener != null) drawingListener.onDrawingChanged(page.getDrawSize(), page.getDrawDequeSize());
            }
            return true;
        }
        scaleDetector.onTouchEvent(event);
        // The gesture detector is not fed during a pinch, so a pinch does not also scroll.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // Every lift or cancel settles, even after a plain tap; with no swipe this only refreshes
        // high-quality rendering.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) settle();
        return true;
    }

    /**
     * In Viewing mode on a document page, a link wins, then an annotation, then a placed image,
     * then the page's own tap; the first hit stops the chain, though the hit listener hears of
     * every tap that reaches annotations, even with null. Other cases go straight to the
     * single-tap listener.
     */
    private void tap(MotionEvent e) {
        View view = getDisplayedView();
        float x = e.getX(), y = e.getY();
        if (mode == Mode.Viewing && view instanceof ReaderPageView && !((ReaderPageView) view).isPageAdView()) {
            ReaderPageView page = (ReaderPageView) view;
            LinkInfo link = page.hitLink(x, y);
            if (link != null && linkClickListener != null) {
                linkClickListener.onLinkClick(link);
                return;
            }
            Annotation annotation = page.selectAnnotation(x, y);
            if (hitListener != null) hitListener.onHit(annotation);
            if (annotation != null) return;
            // placed images are hit-tested in unzoomed page pixels
            Point size = page.getSize();
            // View coordinates become page pixels by removing the page's position and scaling,
            // e.g. left 0, width 2000, size.x 1000 and x 600 give 300.
            if (page.removeBitmapOnPosition(new Point((int) ((x - page.getLeft()) * size.x / page.getWidth()), (int) ((y - page.getTop()) * size.y / page.getHeight())))) {
                return;
            }
            page.onSingleTap(e, page.getPageRatio());
        }
        if (singleTapListener != null) singleTapListener.onSingleTap();
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Cancelling also ends the animation, whose end listener snaps shift to 0, so a touch
            // during settling stops the slide where the finger lands.
            if (settleAnimator != null) settleAnimator.cancel();
            flingDirection = 0;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            View view = getDisplayedView();
            if (view == null) return false;
            // The cross-axis pan moves freely here and is clamped in onLayout.
            if (horizontal) {
                offsetY -= distanceY;
                offsetX = slide(offsetX, distanceX, getWidth() - view.getWidth());
            } else {
                offsetX -= distanceX;
                offsetY = slide(offsetY, distanceY, getHeight() - view.getHeight());
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float velocity = horizontal ? velocityX : velocityY;
            // Only flings faster than 1000 px/s count; a negative velocity moves content toward
            // the start, which asks for the next page.
            if (Math.abs(velocity) > 1000) flingDirection = velocity < 0 ? 1 : -1;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            tap(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PageView page = displayedPage();
            // Returning false leaves ad pages and empty slots unhandled.
            if (page == null || isAdPageView(current)) return false;
            page.onDoubleTap(e, page.getPageRatio());
            // Any zoom above 1 goes back to 1; otherwise it zooms to 2 around the tap.
            zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
            updateHq();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            PageView page = displayedPage();
            if (page != null && !isAdPageView(current)) page.onLongPress(e, page.getPageRatio());
        }
    }
}
