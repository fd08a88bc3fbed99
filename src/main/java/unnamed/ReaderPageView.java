/*
 * Extends PageView for one reader page backed by MuPDFCore. Drawing, links, text and markup calls
 * go to the engine with the current page number, and each setPage starts a background load of that
 * page's annotations. Edits (delete, markup, ink) capture the page number, run the engine change
 * on AsyncTask's thread pool through runThenRefresh, and then reload the annotations and redraw on
 * the UI thread. Hit tests take points in the parent's coordinates and convert them to page units.
 * An ad page gets a white background and a FrameLayout that fills it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.Annotation;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.AsyncTask;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.CancellableTaskDefinition;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.LinkInfo;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFCore;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFPageAdapter;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.PageView;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.TextProcessor;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.TextWord;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.annot.InkItem;

import java.util.ArrayList;

/**
 * The reader's page: a PageView over MuPDFCore with annotation selection, markup, ink and copy.
 * An ad page is an empty page holding only the container the ad goes into.
 */
public class ReaderPageView extends PageView {
    private final MuPDFCore core;
    private final boolean adView;
    private FrameLayout adContainer;
    /**
     * Stays null until the background load finishes, so a tap right after setPage selects nothing.
     */
    private Annotation[] annotations;
    private Annotation selected;

    public ReaderPageView(Context context, MuPDFCore core, Point parentSize, MuPDFPageAdapter adapter, boolean adView) {
        super(context, core, parentSize, adapter);
        this.core = core;
        this.adView = adView;
        if (adView) {
            setBackgroundColor(Color.WHITE);
            adContainer = new FrameLayout(context);
            addView(adContainer);
        }
    }

    public boolean isPageAdView() {
        return adView;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (adContainer != null) {
            // The ad container is measured to exactly the page's measured size, so it covers the
            // whole page.
            adContainer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child coordinates are relative to this view, so the container starts at 0,0 and spans
        // the page's width and height.
        if (adContainer != null) adContainer.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public void setPage(int page, PointF size) {
        super.setPage(page, size);
        // Each page change drops the previous page's annotations and starts a new load.
        loadAnnotations();
    }

    @Override
    public LinkInfo[] getLinkInfo() {
        return core.getPageLinks(mPageNumber);
    }

    @Override
    public TextWord[][] getText() {
        return core.textLines(mPageNumber);
    }

    @Override
    public void addMarkup(PointF[] quadPoints, Annotation.Type type, int fillColor) {
        core.addMarkupAnnotation(mPageNumber, quadPoints, type, fillColor);
    }

    @Override
    public CancellableTaskDefinition<Void, Void> getDrawPageTask(Bitmap bm, int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight) {
        // The page number is captured now, because the view can be bound to another page before
        // the task runs; reading mPageNumber later could draw the wrong page.
        final int page = mPageNumber;
        return params -> {
            core.drawPage(bm, page, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
            return null;
        };
    }

    @Override
    public CancellableTaskDefinition<Void, Void> getUpdatePageTask(Bitmap bmp, int width, int height, int patchX, int patchY, int patchWidth, int patchHeight) {
        final int page = mPageNumber;
        return params -> {
            core.updatePage(bmp, page, width, height, patchX, patchY, patchWidth, patchHeight);
            return null;
        };
    }

    /**
     * Converts a point of the parent (the reader view) into page units.
     */
    private PointF toPage(float x, float y) {
        // For example, a page at left 100 with scale 2 maps parent x 300 to page x 100.
        return new PointF((x - getLeft()) / getPageScaleX(), (y - getTop()) / getPageScaleY());
    }

    public LinkInfo hitLink(float x, float y) {
        LinkInfo[] links = getLinks();
        PointF p = toPage(x, y);
        if (links != null) {
            for (LinkInfo link : links) {
                // The first link whose rectangle contains the point is returned.
                if (link.rect.contains(p.x, p.y)) return link;
            }
        }
        return null;
    }

    /**
     * Selects the annotation under the point (parent coordinates), or clears the selection.
     */
    public Annotation selectAnnotation(float x, float y) {
        selected = null;
        PointF p = toPage(x, y);
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                // The loop does not stop at a match, so when annotations overlap, the last one in
                // the array that contains the point becomes selected.
                if (annotation.contains(p.x, p.y)) selected = annotation;
            }
        }
        // With no hit, selected is null, and this clears the selection box.
        setItemSelectBox(selected);
        return selected;
    }

    public void deselectAnnotation() {
        selected = null;
        setItemSelectBox(null);
    }

    public void deleteSelectedAnnotation() {
        // The selection is copied before deselectAnnotation clears the field, and the page is
        // captured for the background delete.
        final Annotation annotation = selected;
        deselectAnnotation();
        if (annotation != null) {
            final int page = mPageNumber;
            runThenRefresh(() -> core.deleteAnnotation(page, annotation.index), false);
        }
    }

    /**
     * Marks up the selected text, one quad per line. Returns false when nothing is selected.
     */
    public boolean markupSelection(final Annotation.Type type, final int color) {
        final ArrayList<PointF> quads = new ArrayList<>();
        // LineCollector starts an empty rect at each line and widens it with every word, so
        // onEndLine sees the bounds of that line's selected words.
        processSelectedText(new LineCollector() {
            @Override
            public void onEndLine() {
                if (!rect.isEmpty()) {
                    // Four corners per line, in the order left-bottom, right-bottom, right-top,
                    // left-top; for example, two selected lines give eight points.
                    quads.add(new PointF(rect.left, rect.bottom));
                    quads.add(new PointF(rect.right, rect.bottom));
                    quads.add(new PointF(rect.right, rect.top));
                    quads.add(new PointF(rect.left, rect.top));
                }
            }
        });
        // With no quads, the text selection is left unchanged and nothing is sent to the engine.
        if (quads.isEmpty()) return false;
        deselectText();
        final PointF[] points = quads.toArray(new PointF[0]);
        final int page = mPageNumber;
        runThenRefresh(() -> core.addMarkupAnnotation(page, points, type, color), false);
        return true;
    }

    /**
     * Turns the strokes drawn on this page into ink annotations. Returns false when there are none.
     */
    public boolean saveDraw() {
        ArrayList<InkItem> drawing = getDraw();
        if (drawing == null || drawing.isEmpty()) return false;
        // Copied because the background task reads the strokes after this method returns, and the
        // drawing is cleared only afterwards in onPostExecute.
        final ArrayList<InkItem> items = new ArrayList<>(drawing);
        // the stroke is drawn thickness x zoom pixels wide; in page units that is divided by the scale
        final float toUnits = getZoom() / getPageScaleX();
        final int page = mPageNumber;
        // Passing true makes onPostExecute clear the strokes drawn on screen once the ink
        // annotations exist.
        runThenRefresh(() -> {
            // strokes in a row of one colour and thickness make one ink annotation
            for (int start = 0, end; start < items.size(); start = end) {
                final InkItem first = items.get(start);
                final ArrayList<PointF[]> strokes = new ArrayList<>();
                // end stops at the first item whose colour or thickness differs, and it becomes
                // the next start, so each item belongs to exactly one group.
                for (end = start; end < items.size(); end++) {
                    final InkItem item = items.get(end);
                    if (item.getColor() != first.getColor() || item.getThickness() != first.getThickness()) break;
                    // Empty strokes still belong to the group but add no points, and only the
                    // first point array of each item is used.
                    if (!item.isEmpty()) strokes.add(item.toPoints()[0]);
                }
                // A group made only of empty strokes adds no annotation. For example, zoom 2 and
                // page scale 4 give toUnits 0.5, so thickness 6 is stored as 3.
                if (!strokes.isEmpty()) core.addInkAnnotation(page, strokes.toArray(new PointF[0][]), first.getColor(), first.getThickness() * toUnits);
            }
        }, true);
        return true;
    }

    /**
     * Copies the selected text to the clipboard: words joined by spaces, lines by new lines.
     */
    public boolean copySelection() {
        final StringBuilder text = new StringBuilder();
        processSelectedText(new LineCollector() {
            @Override
            public void onWord(TextWord word) {
                // The super call keeps the line rect growing, although only the text is used here.
                super.onWord(word);
                // A space goes before each word except the first one and the first one on a new
                // line.
                if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') text.append(' ');
                text.append(word.text);
            }

            @Override
            public void onEndLine() {
                // Lines before any text add no newline, and trim removes the newline after the
                // last line; for example, lines "a b" and "c" give "a b\nc".
                if (text.length() > 0) text.append('\n');
            }
        });
        String copied = text.toString().trim();
        if (copied.isEmpty()) return false;
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, this returns false and keeps the selection.
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText(null, copied));
        deselectText();
        return true;
    }

    private void loadAnnotations() {
        // Cleared at once so that a hit test during the load never matches the previous page's
        // annotations.
        annotations = null;
        final int page = mPageNumber;
        new AsyncTask<Void, Void, Annotation[]>() {
            @Override
            protected Annotation[] doInBackground(Void... params) {
                return core.getAnnotations(page);
            }

            @Override
            protected void onPostExecute(Annotation[] result) {
                // A result for a page this view has since left is dropped, so a slow load cannot
                // replace the current page's annotations.
                if (page == mPageNumber) annotations = result;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs an engine change off the UI thread, then reloads the annotations and re-renders.
     */
    private void runThenRefresh(final Runnable change, final boolean clearDrawing) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The engine change runs on a pool thread; only the refresh in onPostExecute
                // touches the view.
                change.run();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The drawn strokes are cleared before the reload, so the saved ink is not shown
                // twice.
                if (clearDrawing) cancelDraw();
                loadAnnotations();
                // Re-renders the page so the engine's change becomes visible.
                update();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A TextProcessor that tracks the bounding rect of the current line; subclasses use that rect
     * or the words in onEndLine.
     */
    private static class LineCollector implements TextProcessor {
        RectF rect;

        @Override
        public void onStartLine() {
            rect = new RectF();
        }

        @Override
        public void onWord(TextWord word) {
            // RectF.union copies the first word's bounds into the empty rect, and each later word
            // widens it.
            rect.union(word);
        }

        @Override
        public void onEndLine() {
        }
    }
}
