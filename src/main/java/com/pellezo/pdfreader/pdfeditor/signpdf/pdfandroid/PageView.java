/*
 * Shows one PDF page as a stack of child views: a full-page bitmap rendered at the page's fitted
 * size, an optional sharper patch covering the visible part when zoomed, an overlay view that
 * paints search hits, link boxes, text selection and ink strokes, and a sticker view for placing a
 * signature image. setPage computes the fitted size and starts rendering, and updateEntireCanvas,
 * updateHq and update run the render tasks that subclasses supply through getDrawPageTask and
 * getUpdatePageTask. After each render, the adapter's placed bitmaps are stamped onto the result.
 * Touch gestures are turned into bitmap and PDF coordinates and passed to a callback, and strokes
 * are kept in page units so they follow the zoom. Render tasks are cancelled before a new render
 * reuses or replaces their bitmaps, which reinit and the update methods do first.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.annot.InkItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils.BitmapUtils;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils.DigitalizedEventCallback;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils.PdfBitmap;
import com.pellezo.pdfreader.pdfeditor.signpdf.stickerview.StickerView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BusyIndicatorRunnable;
import unnamed.StickerListener;
import unnamed.StickerListeners;

/**
 * Subclasses supply the page content through the abstract methods: link and text extraction,
 * markup, and the two render task factories used for the entire bitmap and the zoomed patch.
 */
public abstract class PageView extends ViewGroup {
    public static final int DEFAULT_STATE = 0;
    private static final int BOX_COLOR = 0xFF4444FF;
    private static final int HIGHLIGHT_COLOR = 0x802572AC;
    private static final int LINK_COLOR = 0x80AC7225;
    private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
    /**
     * Delay in milliseconds before the runnable posted in onPreExecute of the entire-page render
     * runs.
     */
    private static final int PROGRESS_DIALOG_DELAY = 200;
    private static final String TAG = "PageView";
    private static final int SIGN_WIDTH = 100;
    private static final int SIGN_HEIGHT = 50;
    public final Context mContext;
    private final MuPDFCore core;
    /**
     * Listener handed to the sticker view when setPage creates it.
     */
    private final StickerListener stickerListener = StickerListeners.NONE;
    /**
     * Scale matrix that stretches the entire-page bitmap, rendered at mSize, to the current layout
     * size; onLayout rebuilds it whenever the size changes.
     */
    private final Matrix mEntireMat;
    /**
     * Holds the list of placed bitmaps shared by all pages; drawBitmaps and removeIfExistSign
     * filter it by page number.
     */
    private final MuPDFPageAdapter mAdapter;
    /**
     * Redo stack: undoDraw pushes the removed stroke here and redoDraw pops it back onto mDrawing;
     * cancelDraw empties it.
     */
    private final ArrayDeque<InkItem> mDrawingDeque = new ArrayDeque<>();
    public int mPageNumber;
    public ProgressBar mBusyIndicator;
    /**
     * Factor from page units to pixels at minimum zoom, chosen in setPage so the page fits inside
     * mViewSize.
     */
    private float mSourceScale;
    private ImageView mEntire; // Image rendered at minimum zoom
    /**
     * Bitmap of size mViewSize that the render tasks fill; placed bitmaps are also painted into
     * its pixels.
     */
    private Bitmap mEntireBm;
    /**
     * Started lazily by selectText and kept until reinit, so text is extracted at most once per
     * page.
     */
    private AsyncTask<Void, Void, TextWord[][]> mGetText;
    private AsyncTask<Void, Void, LinkInfo[]> mGetLinkInfo;
    /**
     * Current full-page render; a new one is created only after cancelAndWait on the previous one.
     */
    private CancellableAsyncTask<Void, Void> mDrawEntire;
    private Point mPatchViewSize; // View size on the basis of which the patch was created
    /**
     * Patch rectangle in this view's coordinates, set together with mPatchViewSize when a patch
     * render finishes.
     */
    private Rect mPatchArea;
    private ImageView mPatch;
    private Bitmap mPatchBm;
    private CancellableAsyncTask<Void, Void> mDrawPatch;
    private RectF[] mSearchBoxes;
    private LinkInfo[] mLinks;
    private RectF mSelectBox;
    private TextWord[][] mText;
    private RectF mItemSelectBox;
    /**
     * Ink strokes in page units; null until the first startDraw and set back to null by
     * cancelDraw.
     */
    private ArrayList<InkItem> mDrawing;
    private View mSearchView;
    /**
     * True between reinit and setPage; while it is set, search and link highlights are not
     * painted.
     */
    private boolean mIsBlank;
    private boolean mHighlightLinks;
    private StickerView mStickerView;
    private Point mViewSize; // Size of the containing view
    private Point mSize; // Size of page at minimum zoom
    private float mZoom = 1.0f;
    private float mPageRatio = 1.0f;
    private DigitalizedEventCallback eventCallback;
    /**
     * Page size after halving in correctBugMuPdf, used for PDF coordinate conversion, while mSize
     * and mSourceScale are computed from the size passed to setPage as given.
     */
    private PointF pdfSize;
    private final Handler mHandler = new Handler();
    /**
     * Set while a patch render is being prepared or runs, so updateHq returns early instead of
     * starting another; cleared when a task finishes or is cancelled.
     */
    private boolean flagHQ = false;
    /**
     * Guards onDoubleTap against re-entry while a tap is being translated and dispatched.
     */
    private boolean flagPositions;

    /**
     * parentSize becomes mViewSize, the size the bitmaps are allocated at; page state is filled in
     * later by blank or setPage.
     */
    public PageView(Context context, MuPDFCore core, Point parentSize, MuPDFPageAdapter adapter) {
        super(context);
        mContext = context;
        this.core = core;
        flagPositions = true;
        mViewSize = parentSize;
        mEntireMat = new Matrix();
        mAdapter = adapter;
    }

    /**
     * Example: a reported size of 1224 x 1584 becomes 612 x 792.
     */
    private PointF correctBugMuPdf(PointF pdfSize) {
        // workaround, due to error in mupdf core we receive double size to what is actually PDF size that is displayed.
        float widthCorrected = pdfSize.x / 2;
        float heightCorrected = pdfSize.y / 2;
        return new PointF(widthCorrected, heightCorrected);
    }

    /**
     * Allocates an ARGB_8888 bitmap and retries once after requesting garbage collection if the
     * first attempt throws, including OutOfMemoryError; returns null if both attempts fail, so
     * callers must check for null.
     */
    private Bitmap createBitmap(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            System.gc();
            try {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (Throwable ignored) {

            }
        }
        return null;
    }

    public DigitalizedEventCallback getEventCallback() {
        return eventCallback;
    }

    public void setEventCallback(DigitalizedEventCallback callback) {
        this.eventCallback = callback;
    }

    /**
     * Treats a bitmap as unusable when it is recycled, or when it is a non-premultiplied ARGB_8888
     * bitmap with alpha; drawBitmaps skips any bitmap for which this returns true.
     */
    public boolean isBitmapRecycled(Bitmap bm) {
        return bm.isRecycled() || !bm.isPremultiplied() && bm.hasAlpha() && bm.getConfig() == Bitmap.Config.ARGB_8888;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each overlay child fills the whole view, the patch sits at its own area, and the busy
        // indicator is centred.
        int w = right - left;
        int h = bottom - top;

        if (mEntire != null) {
            if (mEntire.getWidth() != w || mEntire.getHeight() != h) {
                // The entire bitmap holds content of size mSize, so scaling by w / mSize.x and h /
                // mSize.y stretches it over the layout; e.g. mSize 1080 x 1397 laid out at 2160 x
                // 2794 gives a scale of 2 on both axes.
                mEntireMat.setScale(w / (float) mSize.x, h / (float) mSize.y);
                mEntire.setImageMatrix(mEntireMat);
                mEntire.invalidate();
            }
            mEntire.layout(0, 0, w, h);
        }

        if (mSearchView != null) mSearchView.layout(0, 0, w, h);

        if (mStickerView != null) mStickerView.layout(0, 0, w, h);

        // A patch is only valid for the view size it was rendered at; otherwise it is dropped and
        // its area forgotten until updateHq renders a new one.
        if (mPatchViewSize != null) {
            if (mPatchViewSize.x != w || mPatchViewSize.y != h) {
                // Zoomed since patch was created
                mPatchViewSize = null;
                mPatchArea = null;
                if (mPatch != null) {
                    mPatch.setImageBitmap(null);
                    mPatch.invalidate();
                }
            } else {
                mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
            }
        }

        if (mBusyIndicator != null) {
            int bw = mBusyIndicator.getMeasuredWidth();
            int bh = mBusyIndicator.getMeasuredHeight();

            // Subtracting and adding half the measured size centres the indicator; e.g. w 1080 and
            // bw 200 give left 440 and right 640.
            mBusyIndicator.layout((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }
    }

    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    public void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Before setPage has run, mSize falls back to the parent size, so a blank page can still
        // be measured.
        if (mSize == null) mSize = mViewSize;

        // With an UNSPECIFIED spec the view asks for its minimum-zoom size; otherwise it takes the
        // size the parent offers.
        int w = MeasureSpec.getMode(parentWidthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mSize.x : MeasureSpec.getSize(parentWidthMeasureSpec);
        int h = MeasureSpec.getMode(parentHeightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mSize.y : MeasureSpec.getSize(parentHeightMeasureSpec);
        setMeasuredDimension(w, h);

        if (mBusyIndicator != null) {
            int limit = Math.min(mViewSize.x, mViewSize.y) / 2;
            // OR-ing AT_MOST with the limit builds a MeasureSpec directly and caps the indicator
            // at half the smaller parent side; e.g. a 1080 x 1920 parent gives 540.
            mBusyIndicator.measure(MeasureSpec.AT_MOST | limit, MeasureSpec.AT_MOST | limit);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Hit-tests a view point against the placed bitmaps of this page in list order and removes the
     * first removable one that is hit; returns 0 after a removal and -1 otherwise. After a removal
     * the entire bitmap is reallocated and rerendered so the image disappears, and the old bitmap
     * is recycled only if a different replacement was allocated.
     */
    private int removeIfExistSign(Point point) {
        for (PdfBitmap pdfBitmap : mAdapter.getPdfBitmapList()) {

            if (pdfBitmap.getPageNumber() == mPageNumber) {
                // Size and centre are in minimum-zoom view pixels, because scaledSize and
                // pdfCoordsToScreen both scale by mSize.
                float[] bitmapSizeInPoints = scaledSize(pdfBitmap.getWidth(), pdfBitmap.getHeight());
                int width = (int) bitmapSizeInPoints[0];
                int height = (int) bitmapSizeInPoints[1];

                // compute screen coordinates from PDF coordinates
                float[] coords = pdfCoordsToScreen(pdfBitmap.getPdfX(), pdfBitmap.getPdfY());

                int viewX = (int) coords[0];
                int viewY = (int) coords[1];

                // The rectangle is centred on the anchor but built with top below bottom (top =
                // viewY + height / 2), so the test below checks y < top and y > bottom; e.g. viewY
                // 300 and height 100 give top 350 and bottom 250, and y 320 counts as inside.
                final Rect destBounds = new Rect(viewX - width / 2, viewY + height / 2, viewX + width / 2, viewY - height / 2);

                if (point.x > destBounds.left && point.x < destBounds.right && point.y < destBounds.top && point.y > destBounds.bottom) {
                    // is inside bitmap

                    if (mAdapter.getPdfBitmapList().contains(pdfBitmap) && pdfBitmap.isRemovable()) {

                        // The adapter's signature count is decremented together with the list
                        // removal.
                        mAdapter.getPdfBitmapList().remove(pdfBitmap);
                        mAdapter.setNumSignature(mAdapter.getNumSignature() - 1);
                        Bitmap p = mEntireBm;

                        // A fresh render is needed because placed bitmaps are painted into the
                        // page pixels and cannot simply be erased from the old bitmap.
                        mEntireBm = createBitmap(mViewSize.x, mViewSize.y);
                        if (mEntireBm != null) {
                            updateEntireCanvas(true);
                            updateHq(true);
                        }
                        if (p != null && mEntireBm != null && !p.equals(mEntireBm)) {
                            recycleBitmap(p);
                        }

                        return 0;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Converts a bitmap's size from PDF units to minimum-zoom view pixels by the ratio mSize /
     * pdfSize on each axis; e.g. width 200 with mSize.x 1080 and pdfSize.x 306 gives about 706.
     * Returns zeros before setPage has set pdfSize.
     */
    private float[] scaledSize(int width, int height) {
        float scaledWidth = 0f, scaledHeight = 0f;
        if (pdfSize != null && mSize != null) {
            scaledWidth = (width * mSize.x) / pdfSize.x;
            scaledHeight = (height * mSize.y) / pdfSize.y;
        }
        return new float[]{scaledWidth, scaledHeight};
    }


    /**
     * Returns true only when removeIfExistSign reports 0; the view is invalidated in both cases.
     */
    public boolean removeBitmapOnPosition(Point point) {
        int result = removeIfExistSign(point);
        // -1 not found
        boolean status = (result != -1 && (result == 0 || result == 1));
        this.invalidate();

        return status;
    }

    /**
     * A tap outside the bounds is reported through error, yet it is still translated and
     * forwarded; without a callback nothing happens. The mPageRatio parameter, not the field of
     * that name, is what reaches translateCoords.
     */
    public void onSingleTap(MotionEvent e, float mPageRatio) {
        if (eventCallback != null) {
            float x = e.getX(), y = e.getY();
            if (x < this.getLeft() || x > this.getRight())
                eventCallback.error("ERROR_OUTSIDE_HORIZONTAL");
            if (y < this.getTop() || y > this.getBottom())
                eventCallback.error("ERROR_OUTSIDE_VERTICAL");
            float[] result = translateCoords(mPageRatio, x, y);
            if (result != null) {
                float xBitmap = result[0], yBitmap = result[1], xPdf = result[2], yPdf = result[3];
                eventCallback.singleTapOnPdfPosition(mPageNumber, xBitmap, yBitmap, xPdf, yPdf);
            }
        }

    }

    /**
     * Unlike single tap and long press, a tap outside the bounds is reported and not forwarded.
     * flagPositions is cleared while the tap is handled and restored on every exit path, and the
     * method returns true in every case, so the gesture is always consumed.
     */
    public boolean onDoubleTap(MotionEvent e, float mPageRatio) {
        if (flagPositions) {
            flagPositions = false;
            float x = e.getX(), y = e.getY();
            if (x < this.getLeft() || x > this.getRight()) {
                flagPositions = true;
                if (eventCallback != null)
                    eventCallback.error("ERROR_OUTSIDE_HORIZONTAL");
                return true;
            }

            if (y < this.getTop() || y > this.getBottom()) {
                flagPositions = true;
                if (eventCallback != null)
                    eventCallback.error("ERROR_OUTSIDE_VERTICAL");
                return true;
            }

            float[] result = translateCoords(mPageRatio, x, y);
            if (result != null) {
                float xBitmap = result[0], yBitmap = result[1], xPdf = result[2], yPdf = result[3];
                if (eventCallback != null) {
                    flagPositions = true;
                    eventCallback.doubleTapOnPdfPosition(mPageNumber, xBitmap, yBitmap, xPdf, yPdf);
                    return true;
                }
            }
            flagPositions = true;
        }
        return true;
    }


    /**
     * Same flow as onSingleTap, forwarding the translated position to longPressOnPdfPosition.
     */
    public void onLongPress(MotionEvent e, float mPageRatio) {
        if (eventCallback != null) {
            float x = e.getX(), y = e.getY();
            if (x < this.getLeft() || x > this.getRight())
                eventCallback.error("ERROR_OUTSIDE_HORIZONTAL");

            if (y < this.getTop() || y > this.getBottom())
                eventCallback.error("ERROR_OUTSIDE_VERTICAL");
            float[] result = translateCoords(mPageRatio, x, y);
            if (result != null) {
                float xBitmap = result[0], yBitmap = result[1], xPdf = result[2], yPdf = result[3];
                eventCallback.longPressOnPdfPosition(mPageNumber, xBitmap, yBitmap, xPdf, yPdf);
            }
        }

    }

    /**
     * Returns {bitmap x, bitmap y, PDF x, PDF y} for a point in parent coordinates, or null before
     * setPage. The common ratio cancels out, so the bitmap values are the offset scaled by mSize /
     * view size. The PDF values use the fraction of the view width and height and flip Y; e.g.
     * offset (200, 350) in a 1000 x 1400 view with pdfSize 300 x 400 gives PDF x 0.2 * 300 = 60
     * and PDF y (1 - 0.25) * 400 = 300.
     */
    private float[] translateCoords(float commonRatio, float x, float y) {
        if (pdfSize != null && mSize != null) {
            float ratioX = (float) mSize.x / getWidth() * commonRatio;
            float ratioY = (float) mSize.y / getHeight() * commonRatio;
            float valueXBitmap = ((x - getLeft()) / commonRatio) * ratioX;
            float valueYBitmap = ((y - getTop()) / commonRatio) * ratioY;
            float xPortion = (x - getLeft()) / (float) getWidth();
            float yPortion = (y - getTop()) / (float) getHeight();
            float valueX = xPortion * pdfSize.x;
            float valueY = (1 - yPortion) * pdfSize.y;

            return new float[]{valueXBitmap, valueYBitmap, valueX, valueY};
        } else return null;
    }

    public int getPage() {
        return mPageNumber;
    }

    public float getPageRatio() {
        return mPageRatio;
    }

    /**
     * Clears the page through reinit and adds an indeterminate busy indicator if none is present.
     */
    public void blank(int page) {
        reinit();
        mPageNumber = page;
        if (mBusyIndicator == null) {
            mBusyIndicator = new ProgressBar(mContext);
            mBusyIndicator.setIndeterminate(true);
            mBusyIndicator.setBackgroundResource(R.drawable.background_busy_indicator);
            addView(mBusyIndicator);
        }
    }

    /**
     * Must run before the rendering, scaling and coordinate methods, since it sets pdfSize, mSize,
     * mSourceScale and mEntire. mEntireBm is allocated only when null and then reused across
     * pages; if allocation fails the method returns before the page number changes.
     */
    public void setPage(int page, PointF size) {

        pdfSize = correctBugMuPdf(size);
        // Make new empty canvas
        if (mEntireBm == null) {
            mEntireBm = createBitmap(mViewSize.x, mViewSize.y);
        }

        if (mEntireBm == null) {
            return;
        }

        // Cancel pending render task
        if (mDrawEntire != null) {
            // The previous render writes into mEntireBm, so it must be cancelled and finished
            // before a new render reuses that bitmap.
            mDrawEntire.cancelAndWait();
            mDrawEntire = null;
        }

        mIsBlank = false;
        // Highlights may be missing because mIsBlank is true
        if (mSearchView != null) mSearchView.invalidate();

        // Move to the target page
        mPageNumber = page;

        if (mEntire == null) {
            mEntire = new OpaqueImageView(mContext);
            mEntire.setScaleType(ImageView.ScaleType.MATRIX);
            addView(mEntire);
        }

        // Fits the page inside the parent: e.g. parent 1080 x 1920 and page 612 x 792 give
        // min(1.765, 2.424) = 1.765, so mSize is 1080 x 1397 and mPageRatio is 612 / 1080, about
        // 0.567.
        mSourceScale = Math.min(mViewSize.x / size.x, mViewSize.y / size.y);
        mSize = new Point((int) (size.x * mSourceScale), (int) (size.y * mSourceScale));
        mPageRatio = size.x / mViewSize.x;
        mEntire.setImageBitmap(null);
        mEntire.invalidate();

        // Get the link info in the background
        mGetLinkInfo = new AsyncTask<Void, Void, LinkInfo[]>() {
            @Override
            public LinkInfo[] doInBackground(Void... arg0) {
                return getLinkInfo();
            }

            @Override
            public void onPostExecute(LinkInfo[] v) {
                mLinks = v;
                if (mSearchView != null) mSearchView.invalidate();
            }
        };

        mGetLinkInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateEntireCanvas(false);
        // Overlay views are created once and reused across pages; adding them after mEntire keeps
        // them drawn above the page image.
        if (mSearchView == null) {
            mSearchView = new InternalSearchView(mContext);
            addView(mSearchView);
        }
        if (mStickerView == null) {
            mStickerView = new StickerView(mContext);
            mStickerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mStickerView.setRemoveRes(R.drawable.ic_sign_cancel);
            mStickerView.setRotateRes(R.drawable.ic_sign_rotate);
            mStickerView.setZoomRes(R.drawable.ic_sign_scale);
            mStickerView.setOnStickerListener(stickerListener);
            // The sticker view starts hidden; setImageSign shows it and hideSignView hides it
            // again.
            mStickerView.setVisibility(View.GONE);
            addView(mStickerView);
        }
        requestLayout();
    }

    public void setSearchBoxes(RectF searchBoxes[]) {
        mSearchBoxes = searchBoxes;
        if (mSearchView != null) mSearchView.invalidate();
    }

    public void setLinkHighlighting(boolean highlight) {
        mHighlightLinks = highlight;
        if (mSearchView != null) mSearchView.invalidate();
    }

    public void deselectText() {
        mSelectBox = null;
        if (mSearchView != null) mSearchView.invalidate();
    }

    /**
     * Converts both corners from parent coordinates to page units and orders them by Y so the box
     * runs from the earlier line to the later one, each x staying with its own y; e.g. corners
     * (300, 500) and (100, 200) in page units become box (100, 200, 300, 500).
     */
    public void selectText(float x0, float y0, float x1, float y1) {
        float scaleX = getPageScaleX();
        float scaleY = getPageScaleY();
        float docRelX0 = (x0 - getLeft()) / scaleX;
        float docRelY0 = (y0 - getTop()) / scaleY;
        float docRelX1 = (x1 - getLeft()) / scaleX;
        float docRelY1 = (y1 - getTop()) / scaleY;
        // Order on Y but maintain the point grouping
        if (docRelY0 <= docRelY1) mSelectBox = new RectF(docRelX0, docRelY0, docRelX1, docRelY1);
        else mSelectBox = new RectF(docRelX1, docRelY1, docRelX0, docRelY0);
        if (mSearchView != null) mSearchView.invalidate();

        // Page text is extracted only on the first selection after a page change; later calls
        // reuse mText or the task that is already running.
        if (mGetText == null) {
            mGetText = new AsyncTask<Void, Void, TextWord[][]>() {
                @Override
                public TextWord[][] doInBackground(Void... params) {
                    return getText();
                }

                @Override
                public void onPostExecute(TextWord[][] v) {
                    mText = v;
                    if (mSearchView != null) mSearchView.invalidate();
                }
            };

            mGetText.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setItemSelectBox(RectF rect) {
        mItemSelectBox = rect;
        if (mSearchView != null) mSearchView.invalidate();
    }

    /**
     * Begins a new stroke at the touch point, stored in page units by dividing the offset by the
     * page scale, so strokes stay aligned when the view is zoomed.
     */
    public void startDraw(float x, float y, int fillColor, float thickness) {

        float scaleX = getPageScaleX();
        float scaleY = getPageScaleY();
        float docRelX = (x - getLeft()) / scaleX;
        float docRelY = (y - getTop()) / scaleY;

        ArrayList<PointF> passArray = new ArrayList<>();
        passArray.add(new PointF(docRelX, docRelY));

        if (mDrawing == null) {
            mDrawing = new ArrayList<>();
        }

        InkItem inkItem = new InkItem(fillColor, 1.0f * thickness, passArray);
        mDrawing.add(inkItem);

        if (mSearchView != null) mSearchView.invalidate();
    }

    /**
     * Appends a point to the latest stroke only; with no stroke, or an empty latest stroke, the
     * point is dropped.
     */
    public void continueDraw(float x, float y) {
        float scaleX = getPageScaleX();
        float scaleY = getPageScaleY();
        float docRelX = (x - getLeft()) / scaleX;
        float docRelY = (y - getTop()) / scaleY;
        int size = mDrawing != null ? mDrawing.size() : 0;
        InkItem inkItem = size > 0 ? mDrawing.get(size - 1) : null;

        if (inkItem != null && !inkItem.isEmpty()) {
            ArrayList<PointF> path = inkItem.getPoints();
            path.add(new PointF(docRelX, docRelY));
            if (mSearchView != null) mSearchView.invalidate();
        }
    }

    public void stopDraw() {}

    public LinkInfo[] getLinks() {
        return mLinks;
    }

    /**
     * Drops every stroke and the redo stack, and also hides the signature sticker.
     */
    public void cancelDraw() {
        mDrawing = null;
        mDrawingDeque.clear();
        if (mSearchView != null) mSearchView.invalidate();
        hideSignView();
    }

    /**
     * Moves the last stroke onto the redo stack and returns the remaining stroke count; e.g. 3
     * strokes leave 2. With no strokes it returns 0 and changes nothing. postInvalidate schedules
     * the overlay repaint through the message queue.
     */
    public int undoDraw() {
        int size = mDrawing != null ? mDrawing.size() : 0;
        if (size > 0) {
            try {
                mDrawingDeque.push(mDrawing.get(size - 1));
                mDrawing.remove(size - 1);
                if (mSearchView != null) mSearchView.postInvalidate();
                return size - 1;
            } catch (Throwable ignored) {
            }
        }

        return size;
    }

    /**
     * Restores the most recently undone stroke and returns how many remain on the redo stack;
     * returns 0 when there is no stroke list or the stack is empty. A popped stroke that is empty
     * is dropped rather than restored.
     */
    public int redoDraw() {
        if (mDrawing != null && !mDrawingDeque.isEmpty()) {
            try {
                InkItem stroke = mDrawingDeque.pop();
                if (stroke != null && !stroke.isEmpty()) {
                    mDrawing.add(stroke);
                    if (mSearchView != null) {
                        mSearchView.postInvalidate();
                    }
                }
            } catch (Throwable ignored) {

            }
            return mDrawingDeque.size();
        }
        return 0;
    }

    /**
     * True only when the sticker view exists, is visible and reports its content as shown.
     */
    public boolean hasImageSign() {
        return mStickerView != null && mStickerView.getVisibility() == View.VISIBLE && mStickerView.showContent;
    }

    public void setImageSign(Bitmap signature) {
        if (mStickerView != null) {
            mStickerView.setImageBitmap(signature);
            mStickerView.setVisibility(View.VISIBLE);
        }
    }

    public Bitmap getImageSign() {
        return mStickerView != null ? mStickerView.getBitmap() : null;
    }

    /**
     * Divides the sticker's image rectangle by the page scale to get page units, the same units
     * strokes use; the rectangle returned by getImageRect is modified in place.
     */
    public RectF getRectSign() {
        if (mStickerView == null) return null;
        float scaleX = getPageScaleX();
        float scaleY = getPageScaleY();
        RectF rectF;
        rectF = mStickerView.getImageRect();
        rectF.left = rectF.left / scaleX;
        rectF.right = rectF.right / scaleX;
        rectF.top = rectF.top / scaleY;
        rectF.bottom = rectF.bottom / scaleY;

        return rectF;
    }

    public abstract LinkInfo[] getLinkInfo();

    public abstract TextWord[][] getText();

    public abstract void addMarkup(PointF[] quadPoints, Annotation.Type type, int fillColor);

    /**
     * Both render factories take the size to render the whole page at and the sub-rectangle
     * (patchX, patchY, width, height) to fill; the entire-page render passes 0, 0 and mSize, and
     * updateHq passes the visible patch. getUpdatePageTask serves update and patches whose area
     * and view size are unchanged.
     */
    public abstract CancellableTaskDefinition<Void, Void> getUpdatePageTask(Bitmap bmp, int width, int height, int patchX, int patchY, int patchWidth, int patchHeight);

    /**
     * Stops any patch render and discards the patch, leaving only the entire-page image; clearing
     * flagHQ lets the next updateHq start a new patch.
     */
    public void removeHq() {
        // Stop the drawing of the patch if running
        if (mDrawPatch != null) {
            mDrawPatch.cancelAndWait();
            mDrawPatch = null;
        }
        mPatchViewSize = null;
        mPatchArea = null;

        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            mPatch.invalidate();
        }
        flagHQ = false;
    }

    public abstract CancellableTaskDefinition<Void, Void> getDrawPageTask(Bitmap bm, int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight);

    /**
     * Rerenders the whole page into mEntireBm at mSize; when updateZoomed is true and a patch
     * bitmap exists, placed bitmaps are also stamped onto the patch. Requires setPage to have
     * created mEntire and set mSize.
     */
    public void updateEntireCanvas(final boolean updateZoomed) {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancelAndWait();
            mDrawEntire = null;
        }

        mDrawEntire = new CancellableAsyncTask<Void, Void>(getDrawPageTask(mEntireBm, mSize.x, mSize.y, 0, 0, mSize.x, mSize.y)) {

            // Cancelling also clears flagHQ so a later updateHq is not blocked.
            public void cancelAndWait() {
                super.cancelAndWait();
                flagHQ = false;
            }

            public void onPreExecute() {
                mEntire.setImageBitmap(null);
                mEntire.invalidate();

                // The indicator is added invisible, and a BusyIndicatorRunnable for this view is
                // posted to run after PROGRESS_DIALOG_DELAY milliseconds.
                if (mBusyIndicator == null) {
                    mBusyIndicator = new ProgressBar(mContext);
                    mBusyIndicator.setIndeterminate(true);
                    mBusyIndicator.setBackgroundResource(R.drawable.background_busy_indicator);
                    addView(mBusyIndicator);
                    mBusyIndicator.setVisibility(INVISIBLE);
                    mHandler.postDelayed(new BusyIndicatorRunnable(PageView.this), PROGRESS_DIALOG_DELAY);
                }

            }

            public void onPostExecute(Void result) {
                removeView(mBusyIndicator);
                mBusyIndicator = null;
                // The page image is passed through BitmapUtils.nightMode with the core's
                // night-mode flag before it is shown.
                mEntire.setImageBitmap(BitmapUtils.nightMode(mEntireBm, core != null && core.isNightMode()));
                // Placed bitmaps live only in the rendered pixels, so every new render has to
                // stamp them again.
                if (mEntireBm != null && !mEntireBm.isRecycled()) {
                    Canvas canvas = new Canvas(mEntireBm);
                    drawBitmaps(canvas, null, null);
                }
                if (updateZoomed && mPatchBm != null && !mPatchBm.isRecycled()) {
                    Canvas canvas = new Canvas(mPatchBm);
                    drawBitmaps(canvas, mPatchViewSize, mPatchArea);
                }
                flagHQ = false;

                mEntire.invalidate();
            }
        };

        mDrawEntire.execute();
    }

    /**
     * Stamps the placed bitmaps onto the current page bitmap without rerendering the page, so it
     * can add images but never remove them, then shows the result again.
     */
    public void redrawEntireBitmaps() {
        if (mEntireBm != null && !mEntireBm.isRecycled()) {
            Canvas canvas = new Canvas(mEntireBm);
            drawBitmaps(canvas, null, null);
            mEntire.setImageBitmap(BitmapUtils.nightMode(mEntireBm, core != null && core.isNightMode()));
            mEntire.invalidate();
        }
    }

    @Deprecated
    private void redrawZoomedBitmaps() {
        if (mPatchBm != null && !mPatchBm.isRecycled()) {
            Canvas canvas = new Canvas(mPatchBm);
            drawBitmaps(canvas, mPatchViewSize, mPatchArea);
            mPatch.setImageBitmap(BitmapUtils.nightMode(mPatchBm, core != null && core.isNightMode()));
            mPatch.invalidate();
        }
    }

    /**
     * Paints each placed bitmap of the current page onto a canvas, centred on its PDF anchor. With
     * viewSize and clip null the canvas is the minimum-zoom page bitmap; for a patch, positions
     * and sizes are scaled by viewSize.y / mSize.y and shifted by the clip origin, and bitmaps
     * lying wholly outside the clip are skipped.
     */
    private void drawBitmaps(Canvas canvas, Point viewSize, Rect clip) {
        float scale;
        // draw every bitmap placed on the current page
        for (final PdfBitmap bitmap : mAdapter.getPdfBitmapList()) {
            float[] bitmapSizeInPoints = scaledSize(bitmap.getWidth(), bitmap.getHeight());
            float sizeX = bitmapSizeInPoints[0];
            float sizeY = bitmapSizeInPoints[1];

            if (viewSize != null) {
                // E.g. a patch rendered for a 2794-pixel-high view over mSize.y 1397 gives scale
                // 2, so a 100-pixel image becomes 200 and its centre moves to twice its
                // minimum-zoom position.
                scale = (float) viewSize.y / mSize.y;
            } else scale = 1f;
            sizeX = sizeX * scale;
            sizeY = sizeY * scale;
            if (bitmap.getPageNumber() == getPage()) {

                // compute screen coordinates from PDF coordinates
                float[] coords = pdfCoordsToScreen(bitmap.getPdfX(), bitmap.getPdfY());

                float viewX = coords[0] * scale;
                float viewY = coords[1] * scale;
                float drawX = clip != null ? viewX - clip.left : viewX;
                float drawY = clip != null ? viewY - clip.top : viewY;

                // define bounds rectangle of current bitmap
                final Rect destBounds = new Rect((int) drawX - (int) sizeX / 2, (int) drawY - (int) sizeY / 2, (int) drawX + (int) sizeX / 2, (int) drawY + (int) sizeY / 2);

                PointF testPoint = new PointF(sizeX / 2, sizeY / 2);

                boolean inVisibleRect;

                if (clip != null) {
                    // Overlap test against the clip in view coordinates: the bitmap is kept unless
                    // it lies entirely left of, right of, below or above the patch.
                    inVisibleRect = !(viewX + testPoint.x <= clip.left) && !(viewX - testPoint.x >= clip.right) && !(viewY - testPoint.y >= clip.bottom) && !(viewY + testPoint.y <= clip.top);
                } else {
                    inVisibleRect = true;
                }

                if (!inVisibleRect) continue;

                // Draw the bitmap onto canvas
                Bitmap bitmapFinal = bitmap.getBitmapImage();
                try {
                    if (!isBitmapRecycled(bitmapFinal)) {
                        canvas.drawBitmap(bitmapFinal, new Rect(0, 0, bitmapFinal.getWidth(), bitmapFinal.getHeight()), destBounds, null);
                        canvas.save();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Maps a PDF point to minimum-zoom view pixels and flips Y, since PDF y grows upwards; e.g.
     * with pdfSize.y 396 and mSize.y 1397, pdfY 396 maps to 0 at the top and pdfY 0 maps to 1397.
     * Valid only after setPage has set pdfSize.
     */
    private float[] pdfCoordsToScreen(float pdfX, float pdfY) {
        float viewX = pdfX * mSize.x / pdfSize.x;

        // reverse Y axis of the coordinates
        float viewY = (pdfSize.y - pdfY) * mSize.y / pdfSize.y;

        return new float[]{viewX, viewY};
    }

    /**
     * Renders a sharper patch for the visible part of a zoomed page, and calls made while flagHQ
     * is set return at once. With update true, or when the patch area or view size changed, the
     * full draw task is used; otherwise the update task is used.
     */
    public void updateHq(boolean update) {
        if (flagHQ) return;
        flagHQ = true;
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        // If either axis is back at minimum zoom, the entire bitmap is used on its own and the
        // patch is cleared instead of rendered.
        if (viewArea.width() == mSize.x || viewArea.height() == mSize.y) {
            // If the viewArea's size matches the unzoomed size, there is no need for an hq patch
            if (mPatch != null) {
                mPatch.setImageBitmap(null);
                mPatch.invalidate();
            }
            flagHQ = false;
        } else {
            final Point patchViewSize = new Point(viewArea.width(), viewArea.height());
            // The patch is limited to the part of the view that lies inside the parent, since
            // getLeft and getTop are parent-relative; e.g. view (-200, -300, 1960, 2494) in a 1080
            // x 1920 parent gives (0, 0, 1080, 1920), then the offset makes it (200, 300, 1280,
            // 2220) in view coordinates.
            final Rect patchArea = new Rect(0, 0, mViewSize.x, mViewSize.y);
            if (!patchArea.intersect(viewArea)) {
                //quit if patch are is empty
                flagHQ = false;
                return;
            }
            patchArea.offset(-viewArea.left, -viewArea.top);

            boolean updatePatch = update || !(patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize));

            // Stop the drawing of the patch if running
            if (mDrawPatch != null) {
                mDrawPatch.cancelAndWait();
                mDrawPatch = null;
            }

            // The patch view is created lazily and added after the overlays, so they are brought
            // back to the front to stay above it.
            if (mPatch == null) {
                mPatch = new OpaqueImageView(mContext);
                mPatch.setScaleType(ImageView.ScaleType.MATRIX);
                addView(mPatch);
                if (mSearchView != null) mSearchView.bringToFront();
                if (mStickerView != null) mStickerView.bringToFront();
            }

            // The previous patch bitmap stays on screen until the new render completes and is
            // recycled only then, and only if a different bitmap replaced it.
            Bitmap firstPatchBitmap = mPatchBm;
            mPatchBm = createBitmap(patchArea.right - patchArea.left, patchArea.bottom - patchArea.top);
            flagHQ = mPatchBm != null;
            // Render the page in the background
            mDrawPatch = new CancellableAsyncTask<Void, Void>(updatePatch ? getDrawPageTask(mPatchBm, patchViewSize.x, patchViewSize.y, patchArea.left, patchArea.top, patchArea.width(), patchArea.height()) : getUpdatePageTask(mPatchBm, patchViewSize.x, patchViewSize.y, patchArea.left, patchArea.top, patchArea.width(), patchArea.height())) {

                public void cancelAndWait() {
                    super.cancelAndWait();
                    flagHQ = false;
                }

                @Override
                public void onPostExecute(Void result) {
                    mPatchViewSize = patchViewSize;
                    mPatchArea = patchArea;
                    if (mPatchBm != null && !mPatchBm.isRecycled()) {
                        Canvas canvas = new Canvas(mPatchBm);
                        drawBitmaps(canvas, mPatchViewSize, mPatchArea);
                        mPatch.setImageBitmap(BitmapUtils.nightMode(mPatchBm, core != null && core.isNightMode()));
                        mPatch.invalidate();
                    }
                    // Positions the patch now rather than waiting for another layout pass.
                    mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
                    if (mPatchBm != null && !mPatchBm.equals(firstPatchBitmap)) {
                        recycleBitmap(firstPatchBitmap);
                    }
                    flagHQ = false;

                }
            };
            mDrawPatch.execute();
        }
    }

    /**
     * Refreshes page content by cancelling both renders, running getUpdatePageTask into the
     * existing entire bitmap and then forcing a patch render with updateHq(true). Unlike
     * updateEntireCanvas, it adds no busy indicator and does not clear the image before the task
     * runs.
     */
    public void update() {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancelAndWait();

            mDrawEntire = null;
        }

        if (mDrawPatch != null) {
            mDrawPatch.cancelAndWait();

            mDrawPatch = null;
        }

        mDrawEntire = new CancellableAsyncTask<Void, Void>(getUpdatePageTask(mEntireBm, mSize.x, mSize.y, 0, 0, mSize.x, mSize.y)) {
            public void cancelAndWait() {
                super.cancelAndWait();
                flagHQ = false;
            }

            public void onPostExecute(Void result) {
                if (mEntireBm != null && !mEntireBm.isRecycled()) {
                    Canvas canvas = new Canvas(mEntireBm);
                    drawBitmaps(canvas, null, null);
                    mEntire.setImageBitmap(BitmapUtils.nightMode(mEntireBm, core != null && core.isNightMode()));
                    mEntire.invalidate();
                    flagHQ = false;
                }
            }
        };

        mDrawEntire.execute();
        updateHq(true);
    }

    /**
     * Null and already-recycled bitmaps are ignored, and any exception thrown by recycle is
     * swallowed.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Detaches the bitmaps from their image views before recycling them, so neither view keeps a
     * recycled bitmap; both fields are nulled so setPage and updateHq allocate new ones.
     */
    public void releaseBitmaps() {
        // free memory
        if (mEntire != null) {
            mEntire.setImageBitmap(null);
            mEntire.invalidate();
        }
        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            mPatch.invalidate();
        }

        recycleBitmap(mEntireBm);
        mEntireBm = null;

        recycleBitmap(mPatchBm);
        mPatchBm = null;
    }

    /**
     * Frees the bitmaps, cancels the tasks, clears page state and removes the busy indicator.
     */
    public void releaseResources() {
        releaseBitmaps();
        reinit();
        if (mBusyIndicator != null) {
            removeView(mBusyIndicator);
            mBusyIndicator = null;
        }
    }


    /**
     * Falls back to the parent size before a page has been set.
     */
    public Point getSize() {
        return mSize == null ? mViewSize : mSize;
    }

    public void setParentSize(Point parentSize) {
        mViewSize = parentSize;
    }

    /**
     * Pixels per page unit at the current zoom: mSourceScale times the zoom factor getWidth() /
     * mSize.x; e.g. mSourceScale 1.765 with the view 2160 wide over mSize.x 1080 gives about 3.53.
     * Used to convert touch points and rectangles between view pixels and page units.
     */
    public float getPageScaleX() {
        return mSourceScale * getWidth() / mSize.x;
    }

    public float getPageScaleY() {
        return mSourceScale * getHeight() / mSize.y;
    }

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
    }

    public final int getDrawSize() {
        return mDrawing != null ? mDrawing.size() : 0;
    }

    public final int getDrawDequeSize() {
        return mDrawingDeque != null ? mDrawingDeque.size() : 0;
    }

    public final ArrayList<InkItem> getDraw() {
        return mDrawing;
    }

    /**
     * Cancels the background tasks and clears the per-page results; mSize keeps any value already
     * set, and the strokes, bitmaps and busy indicator are not touched.
     */
    private void reinit() {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancelAndWait();
            mDrawEntire = null;
        }

        if (mDrawPatch != null) {
            mDrawPatch.cancelAndWait();
            mDrawPatch = null;
        }

        if (mGetLinkInfo != null) {
            mGetLinkInfo.cancel(true);
            mGetLinkInfo = null;
        }

        if (mGetText != null) {
            mGetText.cancel(true);
            mGetText = null;
        }

        // Setting mIsBlank hides search and link highlights until setPage clears it.
        mIsBlank = true;
        mPageNumber = 0;

        if (mSize == null) mSize = mViewSize;

        if (mEntire != null) {
            mEntire.setImageBitmap(null);
            mEntire.invalidate();
        }

        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            mPatch.invalidate();
        }

        mPatchViewSize = null;
        mPatchArea = null;
        mSearchBoxes = null;
        mLinks = null;
        mSelectBox = null;
        mText = null;
        mItemSelectBox = null;

    }

    /**
     * Hands the page words and the selection box to a TextSelector, which drives the processor;
     * the overlay calls it only once mText has loaded.
     */
    public void processSelectedText(TextProcessor tp) {
        (new TextSelector(mText, mSelectBox)).select(tp);
    }

    /**
     * Marks the sticker content as not shown and hides the view, so hasImageSign returns false
     * afterwards.
     */
    public void hideSignView() {
        if (mStickerView != null) {
            mStickerView.setShowShowContent(false);
            mStickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Overlay that paints search hits, link boxes, the text selection, the item box and the ink
     * strokes in that order, converting page units to view pixels with the current page scale.
     */
    public class InternalSearchView extends View {
        public final Paint paint = new Paint();

        public InternalSearchView(Context ctx) {
            super(ctx);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Work out current total scale factor from source to view
            float scaleX = getPageScaleX();
            float scaleY = getPageScaleY();

            // Draw search results
            if (!mIsBlank && mSearchBoxes != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(HIGHLIGHT_COLOR);
                for (RectF searchBox : mSearchBoxes) {
                    canvas.drawRect(searchBox.left * scaleX, searchBox.top * scaleY, searchBox.right * scaleX, searchBox.bottom * scaleY, paint);
                }
            }
            // Draw link highlights
            if (!mIsBlank && mLinks != null && mHighlightLinks) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(LINK_COLOR);
                for (LinkInfo link : mLinks) {
                    canvas.drawRect(link.rect.left * scaleX, link.rect.top * scaleY, link.rect.right * scaleX, link.rect.bottom * scaleY, paint);
                }
            }
            // Draw text selection
            if (mSelectBox != null && mText != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(HIGHLIGHT_COLOR);
                paint.setFakeBoldText(true);
                // The words of each line are merged into one rectangle and filled, so a selection
                // shows as one band per line.
                processSelectedText(new TextProcessor() {
                    RectF rect;

                    public void onStartLine() {
                        rect = new RectF();
                    }

                    public void onWord(TextWord word) {
                        rect.union(word);
                    }

                    public void onEndLine() {
                        if (!rect.isEmpty())
                            canvas.drawRect(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY, paint);
                    }
                });
            }

            if (mItemSelectBox != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(BOX_COLOR);
                // The outline width grows with the scale, so it stays at 3 page units.
                paint.setStrokeWidth(3 * scaleX);
                canvas.drawRect(mItemSelectBox.left * scaleX, mItemSelectBox.top * scaleY, mItemSelectBox.right * scaleX, mItemSelectBox.bottom * scaleY, paint);
            }

            // draw drawings
            if (mDrawing != null) {
                ArrayList<PointF> pts;
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);

                for (InkItem item : mDrawing) {
                    if (item == null || item.isEmpty()) continue;

                    Path mPath = new Path();
                    // Stroke width is multiplied by getZoom, not by the page scale that the points
                    // use.
                    paint.setStrokeWidth(item.getThickness() * getZoom());
                    paint.setColor(item.getColor());

                    pts = item.getPoints();

                    // Smoothing: each segment is a quadratic curve using the previous point as
                    // control and the midpoint to the next point as end, and a final line reaches
                    // the last point; e.g. pixel points (0,0), (10,0), (10,10) give moveTo(0,0),
                    // quadTo(0,0,5,0), quadTo(10,0,10,5), lineTo(10,10).
                    if (pts.size() >= 2) {
                        Iterator<PointF> iter = pts.iterator();
                        PointF point = iter.next();
                        float mX, mY;
                        float pX = point.x * scaleX;
                        float pY = point.y * scaleY;

                        mPath.moveTo(pX, pY);

                        while (iter.hasNext()) {
                            point = iter.next();
                            mX = point.x * scaleX;
                            mY = point.y * scaleY;
                            mPath.quadTo(pX, pY, (mX + pX) / 2, (mY + pY) / 2);
                            pX = mX;
                            pY = mY;
                        }
                        mPath.lineTo(pX, pY);

                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(mPath, paint);
                    } else {
                        // A stroke with a single point is drawn as a filled dot whose radius is
                        // half the thickness, scaled by the zoom.
                        PointF pt = pts.get(0);
                        paint.setStyle(Paint.Style.FILL);
                        float px = pt.x * scaleX;
                        float py = pt.y * scaleY;
                        float rx = 0.5f * item.getThickness();
                        canvas.drawCircle(px, py, rx * getZoom(), paint);
                    }
                }
            }
        }
    }
}
