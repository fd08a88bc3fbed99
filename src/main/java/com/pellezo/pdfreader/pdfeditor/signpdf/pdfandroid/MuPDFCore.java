/*
 * Opens a PDF from a file, a downloaded source or a content URI with pdfbox-android on a worker
 * thread, then serves the viewer. It provides page sizes, rendered patches and whole pages, text
 * lines and search hits, links, and annotations that can be listed, deleted, or added as text
 * markup and ink. open fills the per-page geometry and the outline, and toPdf and toPage use that
 * geometry to convert between page units and PDF user space, so page-indexed calls need a
 * successful load first. Edits set the changes flag, which save clears after it writes the bytes
 * back to the source.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.OnLoadCallback;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener.SaveCallback;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.DocumentSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.FileSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.HttpSource;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.UriSource;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.PageDrawer;
import com.tom_roush.pdfbox.rendering.PageDrawerParameters;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The document engine over pdfbox-android. Page units are 2x PDF points, y down from the top-left
 * of the page as displayed (crop box, page rotation applied). Document access is serialised on this
 * object; the members the UI thread calls (size, count, outline, flags) read cached values.
 */
public class MuPDFCore {
    /**
     * Whole file bytes for a UriSource; when set, open loads from it instead of a path, and save
     * replaces it with the written bytes.
     */
    public byte[] fileBuffer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoadCallback callback;
    private DocumentSource source;
    private PDDocument document;
    private PDFRenderer renderer;
    /**
     * The password the current document was opened with; save reuses it when it encrypts the
     * document again.
     */
    private String password = "";
    // per page: crop box lower-left x, y, width, height (unrotated), rotation
    private float[][] geometry;
    /**
     * The outline flattened depth-first; it is replaced together with geometry on each successful
     * open.
     */
    private OutlineItem[] outline;
    /**
     * Text lines per page index, filled lazily by textLines and emptied when the document closes.
     */
    private final SparseArray<TextWord[][]> textCache = new SparseArray<>();
    private volatile boolean nightMode;
    /**
     * Set by each successful edit and cleared only after save has written the bytes out.
     */
    private volatile boolean changes;
    /**
     * True after a password is rejected; needsPassword reports it, and a later successful open
     * clears it.
     */
    private volatile boolean locked;
    /**
     * Volatile because worker threads read it after onDestroy has run on the UI thread.
     */
    private volatile boolean destroyed;

    public void setCallback(OnLoadCallback callback) {
        this.callback = callback;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Prepares the source and opens it on a worker thread, then reports on the UI thread.
     */
    public void load(Context context, final DocumentSource source) {
        // Uses the application context so that a long load does not hold on to an activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.source = source;
        new Thread(() -> {
            Throwable error = null;
            try {
                // pdfbox-android needs its resources initialised with a context before any
                // document loads.
                PDFBoxResourceLoader.init(app);
                source.prepareSource(app);
                // For a content URI, the source's bytes become fileBuffer, because open loads
                // either that array or a file path.
                if (source instanceof UriSource) fileBuffer = ((UriSource) source).getData();
                // Tries an empty password first; a protected document ends with locked set and no
                // error, so completion is still reported and the screen checks needsPassword.
                open("");
            } catch (Throwable t) {
                error = t;
            }
            // If the screen was destroyed during the load, the earlier onDestroy may have found
            // nothing to close; calling it again closes the document just opened, and no callback
            // is posted.
            if (destroyed) {
                onDestroy();
                return;
            }
            final Throwable failure = error;
            mainHandler.post(() -> {
                // Checked again on the UI thread, because the screen can be destroyed between
                // posting and running.
                if (destroyed || callback == null) return;
                if (failure == null) callback.onLoadComplete();
                else callback.onError(failure);
            });
        }).start();
    }

    /**
     * Only file and HTTP sources have a path; any other source gives null.
     */
    private String pathName() {
        if (source instanceof FileSource) return ((FileSource) source).getPathName();
        if (source instanceof HttpSource) return ((HttpSource) source).getPathName();
        return null;
    }

    private boolean open(String password) throws IOException {
        PDDocument doc;
        try {
            // Other read errors are not caught here: load reports them through onError, and
            // authenticatePassword turns them into false.
            doc = fileBuffer != null ? PDDocument.load(fileBuffer, password) : PDDocument.load(new File(pathName()), password);
        } catch (InvalidPasswordException e) {
            locked = true;
            return false;
        }
        // Geometry and outline are built before the lock is taken, so renders of the previous
        // document are not held up while a large file is parsed.
        float[][] pages = new float[doc.getNumberOfPages()][];
        int i = 0;
        for (PDPage page : doc.getPages()) {
            PDRectangle box = page.getCropBox();
            // The double modulo normalises the rotation to 0..359, e.g. -90 becomes ((-90 % 360) +
            // 360) % 360 = 270, so the switches in toPdf and toPage see 90, 180 or 270.
            pages[i++] = new float[]{box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight(), ((page.getRotation() % 360) + 360) % 360};
        }
        ArrayList<OutlineItem> items = new ArrayList<>();
        PDDocumentOutline root = doc.getDocumentCatalog().getDocumentOutline();
        try {
            if (root != null) readOutline(doc, root, 0, items);
        } catch (Exception ignored) {
            // a damaged outline is left out
        }
        // Under the lock, closeDocument drops the old document and its cached text, then all
        // per-document state is replaced together.
        synchronized (this) {
            closeDocument();
            document = doc;
            renderer = new PageRenderer(doc);
            this.password = password;
            geometry = pages;
            outline = items.toArray(new OutlineItem[0]);
            locked = false;
        }
        return true;
    }

    private static void readOutline(PDDocument doc, PDOutlineNode node, int level, List<OutlineItem> out) throws IOException {
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(doc);
            // Pages are 0-based indexes into the document; an item whose destination does not
            // resolve gets -1.
            out.add(new OutlineItem(item.getTitle(), page != null ? doc.getPages().indexOf(page) : -1));
            // Recursion stops below level 32, so a deeply nested outline cannot run away; the flat
            // list keeps no nesting level.
            if (level < 32) readOutline(doc, item, level + 1, out);
        }
    }

    public boolean needsPassword() {
        return locked;
    }

    public boolean authenticatePassword(String password) {
        try {
            // Reopens the source with the password: on success the document is replaced, and a
            // wrong password sets locked and gives false.
            return open(password == null ? "" : password);
        } catch (Throwable e) {
            return false;
        }
    }

    public int countPages() {
        // Read once into a local, because open may replace the array from another thread.
        float[][] pages = geometry;
        return pages == null ? 0 : pages.length;
    }

    /**
     * The displayed page size in page units (2x PDF points).
     */
    public PointF getPageSize(int page) {
        // g[2] and g[3] are the unrotated crop width and height, and a quarter turn swaps them;
        // e.g. a 612 x 792 point page gives 1224 x 1584 at 0 degrees and 1584 x 1224 at 90.
        float[] g = geometry[page];
        boolean turned = g[4] == 90 || g[4] == 270;
        return new PointF(2 * (turned ? g[3] : g[2]), 2 * (turned ? g[2] : g[3]));
    }

    public boolean hasOutline() {
        return outline != null && outline.length > 0;
    }

    public OutlineItem[] getOutline() {
        return outline;
    }

    public boolean wasOpenedFromBuffer() {
        return fileBuffer != null;
    }

    public boolean hasChanges() {
        return changes;
    }

    /**
     * Renders the page at pageW x pageH pixels and copies the patch at (patchX, patchY) into bm.
     */
    public synchronized void drawPage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        if (renderer == null || bm == null || bm.isRecycled()) return;
        try {
            PointF size = getPageSize(page);
            Canvas canvas = new Canvas(bm);
            // Clips to the patch, then shifts the origin so that page pixel (patchX, patchY) lands
            // at the bitmap's (0, 0); e.g. patch (300, 400) draws the page from pixel 300, 400
            // onward into bm.
            canvas.clipRect(0, 0, patchW, patchH);
            canvas.translate(-patchX, -patchY);
            // the renderer fills the page with this paint first: the paper colour
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // size is in page units (2x points), so 2 * pageW / size.x is pixels per point; e.g.
            // pageW 612 for a 612-point-wide page gives scale 1.
            renderer.renderPageToGraphics(page, paint, canvas, 2 * pageW / size.x, 2 * pageH / size.y);
        } catch (Throwable ignored) {
            // a page that fails to render (or a bitmap released meanwhile) is left as it is
        }
    }

    public void updatePage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        // Redraws the patch from scratch with drawPage.
        drawPage(bm, page, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    /**
     * Renders a whole page at scale x 72 dpi, or null when it cannot.
     */
    public synchronized Bitmap renderPage(int page, float scale) {
        try {
            // E.g. a 612 x 792 point page at scale 2 gives a 1224 x 1584 bitmap, the same size as
            // its page units.
            return renderer == null ? null : renderer.renderImage(page, scale);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Words of the page grouped in lines, in reading order.
     */
    public synchronized TextWord[][] textLines(int page) {
        // Cached per page; the cache lives until the document is closed or replaced.
        TextWord[][] lines = textCache.get(page);
        if (lines == null && document != null) {
            try {
                LineStripper stripper = new LineStripper();
                stripper.setSortByPosition(true);
                // The stripper counts pages from 1, the caller from 0.
                stripper.setStartPage(page + 1);
                stripper.setEndPage(page + 1);
                stripper.getText(document);
                // A final separator flushes any word and line still open when getText returns; if
                // nothing is open it adds nothing.
                stripper.writeLineSeparator();
                lines = stripper.lines.toArray(new TextWord[0][]);
                textCache.put(page, lines);
            } catch (IOException e) {
                // A page whose text cannot be read gives no lines and is not cached, so the next
                // call tries again.
                return new TextWord[0][];
            }
        }
        return lines == null ? new TextWord[0][] : lines;
    }

    /**
     * Boxes of every case-insensitive match of the text within a line of the page.
     */
    public RectF[] searchPage(int page, String text) {
        // Runs of whitespace collapse to single spaces, to match how the words of a line are
        // joined below; a blank query finds nothing.
        String query = text.trim().replaceAll("\\s+", " ");
        ArrayList<RectF> hits = new ArrayList<>();
        if (query.isEmpty()) return new RectF[0];
        // Each line is joined and searched on its own, so a match never spans two lines.
        for (TextWord[] line : textLines(page)) {
            StringBuilder builder = new StringBuilder();
            int[] starts = new int[line.length];
            for (int i = 0; i < line.length; i++) {
                if (i > 0) builder.append(' ');
                // starts[i] is word i's offset in the joined string; e.g. Hello and world give
                // Hello world with starts {0, 6}.
                starts[i] = builder.length();
                builder.append(line[i].text);
            }
            String s = builder.toString();
            for (int at = 0; at + query.length() <= s.length(); at++) {
                if (!s.regionMatches(true, at, query, 0, query.length())) continue;
                int end = at + query.length();
                RectF box = null;
                for (int i = 0; i < line.length; i++) {
                    TextWord word = line[i];
                    int ws = starts[i], we = ws + word.text.length();
                    // A word that ends at or before the match, or starts at or after its end, adds
                    // nothing to the box.
                    if (we <= at || ws >= end) continue;
                    // Each character of a word gets the same width, so the box edges inside a word
                    // are estimates; e.g. query lo wo in Hello world spans offsets 3..8 and takes
                    // the last two fifths of Hello and the first two fifths of world.
                    float charWidth = word.width() / Math.max(1, word.text.length());
                    RectF part = new RectF(word.left + charWidth * (Math.max(at, ws) - ws), word.top, word.left + charWidth * (Math.min(end, we) - ws), word.bottom);
                    if (box == null) box = part;
                    else box.union(part);
                }
                if (box != null) hits.add(box);
                // The loop's increment then resumes at end, so hits never overlap; e.g. aa in aaaa
                // gives two hits, not three.
                at = end - 1;
            }
        }
        return hits.toArray(new RectF[0]);
    }

    public synchronized LinkInfo[] getPageLinks(int page) {
        ArrayList<LinkInfo> links = new ArrayList<>();
        try {
            // With no open document the exception lands in the catch below, and the result is
            // empty.
            for (PDAnnotation annotation : document.getPage(page).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink) || annotation.getRectangle() == null) continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDDestination destination = link.getDestination();
                PDAction action = link.getAction();
                // A URI action has no destination of its own, so its target stays -1 unless the
                // link itself carries a destination.
                String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                if (destination == null && action instanceof PDActionGoTo) destination = ((PDActionGoTo) action).getDestination();
                // Named destinations are looked up in the catalog to get a page destination, or
                // null when the name is unknown.
                if (destination instanceof PDNamedDestination) destination = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
                int target = destination instanceof PDPageDestination ? ((PDPageDestination) destination).retrievePageNumber() : -1;
                // A link with neither a page nor a URI is dropped; the rectangle is converted to
                // page units.
                if (target >= 0 || uri != null) links.add(new LinkInfo(toPage(page, link.getRectangle()), target, uri));
            }
        } catch (Throwable ignored) {
            // links of a damaged page are skipped
        }
        return links.toArray(new LinkInfo[0]);
    }

    /**
     * The page's annotations a user can select (links, form fields and popups excluded).
     */
    public synchronized Annotation[] getAnnotations(int page) {
        ArrayList<Annotation> result = new ArrayList<>();
        try {
            List<PDAnnotation> list = document.getPage(page).getAnnotations();
            for (int i = 0; i < list.size(); i++) {
                PDAnnotation annotation = list.get(i);
                if (annotation instanceof PDAnnotationLink || annotation instanceof PDAnnotationWidget || annotation instanceof PDAnnotationPopup || annotation.getRectangle() == null) continue;
                // Skipped entries still advance i, so index stays the position in the full list
                // that deleteAnnotation expects.
                result.add(new Annotation(toPage(page, annotation.getRectangle()), i));
            }
        } catch (Throwable ignored) {
            // annotations of a damaged page are skipped
        }
        return result.toArray(new Annotation[0]);
    }

    public synchronized void deleteAnnotation(int page, int index) {
        try {
            PDPage pdPage = document.getPage(page);
            List<PDAnnotation> list = pdPage.getAnnotations();
            // index is a position in the full annotation list, as getAnnotations reports it; an
            // index out of range does nothing.
            if (index < 0 || index >= list.size()) return;
            list.remove(index);
            // Writes the shortened list back to the page before marking the document as changed.
            pdPage.setAnnotations(list);
            changes = true;
        } catch (Throwable ignored) {
            // nothing deleted
        }
    }

    /**
     * quadPoints holds 4 points per line in page units; each line becomes one quad of the markup.
     */
    public synchronized void addMarkupAnnotation(int page, PointF[] quadPoints, Annotation.Type type, int color) {
        // Any other type, null included, falls through to highlight.
        String subtype = type == Annotation.Type.UNDERLINE ? PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE
                : type == Annotation.Type.STRIKEOUT ? PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT
                : type == Annotation.Type.SQUIGGLY ? PDAnnotationTextMarkup.SUB_TYPE_SQUIGGLY : PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT;
        PDAnnotationTextMarkup markup = new PDAnnotationTextMarkup(subtype);
        // Each line of 4 input points becomes 8 numbers, e.g. 8 points give 16; points left over
        // beyond a multiple of 4 are ignored both here and in the loop.
        float[] quads = new float[quadPoints.length / 4 * 8];
        RectF bounds = null;
        for (int i = 0, k = 0; i + 3 < quadPoints.length; i += 4) {
            RectF line = new RectF(quadPoints[i].x, quadPoints[i].y, quadPoints[i].x, quadPoints[i].y);
            // Only the bounding box of a line's 4 points is kept, so each quad is axis-aligned in
            // page units.
            for (int j = 1; j < 4; j++) line.union(quadPoints[i + j].x, quadPoints[i + j].y);
            // upper left, upper right, lower left, lower right: the order readers expect
            float[][] corners = {toPdf(page, line.left, line.top), toPdf(page, line.right, line.top), toPdf(page, line.left, line.bottom), toPdf(page, line.right, line.bottom)};
            for (float[] corner : corners) {
                quads[k++] = corner[0];
                quads[k++] = corner[1];
                // bounds gathers every corner in PDF space, where y grows upward, so its top is
                // the smallest y, which is the rectangle's lower edge.
                if (bounds == null) bounds = new RectF(corner[0], corner[1], corner[0], corner[1]);
                else bounds.union(corner[0], corner[1]);
            }
        }
        // Fewer than 4 points leave no line, and nothing is added.
        if (bounds == null) return;
        markup.setQuadPoints(quads);
        // PDRectangle takes the lower-left x and y plus width and height, which the sorted RectF
        // provides here.
        markup.setRectangle(new PDRectangle(bounds.left, bounds.top, bounds.width(), bounds.height()));
        addAnnotation(page, markup, color);
    }

    /**
     * arcs are strokes in page units; thickness is in page units too.
     */
    public synchronized void addInkAnnotation(int page, PointF[][] arcs, int color, float thickness) {
        PDAnnotationMarkup ink = new PDAnnotationMarkup();
        // The ink subtype is set directly in the annotation's dictionary.
        ink.getCOSObject().setName(COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_INK);
        float[][] inkList = new float[arcs.length][];
        RectF bounds = null;
        for (int i = 0; i < arcs.length; i++) {
            // Each stroke becomes a flat x, y list in PDF user space; e.g. 3 points give 6
            // numbers.
            inkList[i] = new float[arcs[i].length * 2];
            for (int j = 0; j < arcs[i].length; j++) {
                float[] point = toPdf(page, arcs[i][j].x, arcs[i][j].y);
                inkList[i][2 * j] = point[0];
                inkList[i][2 * j + 1] = point[1];
                if (bounds == null) bounds = new RectF(point[0], point[1], point[0], point[1]);
                else bounds.union(point[0], point[1]);
            }
        }
        // If no stroke has any point, nothing is added.
        if (bounds == null) return;
        // Halving converts the thickness from page units to PDF points, the unit of the border
        // width; e.g. thickness 6 gives a 3-point stroke.
        float width = thickness / 2;
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(width);
        ink.setBorderStyle(border);
        ink.setInkList(inkList);
        // The box grows by the stroke width on each side, so the drawn line is not cut off at the
        // rectangle's edge.
        bounds.inset(-width, -width);
        ink.setRectangle(new PDRectangle(bounds.left, bounds.top, bounds.width(), bounds.height()));
        addAnnotation(page, ink, color);
    }

    private void addAnnotation(int page, PDAnnotationMarkup annotation, int color) {
        try {
            PDPage pdPage = document.getPage(page);
            // The ARGB int is split: RGB becomes the annotation colour in 0..1 and alpha becomes
            // its constant opacity; e.g. 0x80FFFF00 gives yellow at about 0.5.
            annotation.setColor(new PDColor(new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f}, PDDeviceRGB.INSTANCE));
            annotation.setConstantOpacity(Color.alpha(color) / 255f);
            annotation.setCreationDate(Calendar.getInstance());
            annotation.setPrinted(true);
            annotation.setPage(pdPage);
            // The appearance stream is built before the annotation joins the page, so renderers
            // have something to draw.
            annotation.constructAppearances(document);
            // The page's list is extended and written back, then the document is flagged as
            // changed; any failure leaves changes as it was.
            List<PDAnnotation> list = pdPage.getAnnotations();
            list.add(annotation);
            pdPage.setAnnotations(list);
            changes = true;
        } catch (Throwable ignored) {
            // the page is left as it was
        }
    }

    /**
     * Writes the document with its changes back where it came from (file or content URI) on a
     * worker thread and reports on the UI thread.
     */
    public void save(final Context context, final SaveCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            boolean saved = false;
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The document is written to memory under the lock, so saving cannot interleave
                // with edits or renders; the slower write to storage happens outside the lock.
                synchronized (MuPDFCore.this) {
                    if (document.isEncrypted()) {
                        // opened with the user password only: encrypt again with that password
                        StandardProtectionPolicy policy = new StandardProtectionPolicy("", password, document.getCurrentAccessPermission());
                        // Uses a 128-bit key when the document is protected again.
                        policy.setEncryptionKeyLength(128);
                        document.protect(policy);
                    }
                    document.save(buffer);
                }
                byte[] data = buffer.toByteArray();
                // Mode wt truncates the target before writing, so a shorter file leaves no old
                // tail behind.
                OutputStream out = source instanceof UriSource
                        ? app.getContentResolver().openOutputStream(((UriSource) source).getUri(), "wt")
                        : new FileOutputStream(pathName());
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                // Keeps the in-memory copy equal to what was written, so a later reopen from the
                // buffer sees the saved edits.
                if (fileBuffer != null) fileBuffer = data;
                // Cleared only after the write succeeds; on any failure changes stays set and the
                // callback gets false.
                changes = false;
                saved = true;
            } catch (Throwable ignored) {
                // reported as not saved
            }
            final boolean result = saved;
            if (callback != null) mainHandler.post(() -> callback.onFinished(result));
        }).start();
    }

    public void onDestroy() {
        // Set first, so a load still running sees it and does not report to the screen.
        destroyed = true;
        new Thread(() -> {
            // Closing waits for the lock on a separate thread, so a render or save in progress
            // finishes first without blocking the UI thread.
            synchronized (MuPDFCore.this) {
                closeDocument();
            }
        }).start();
    }

    private void closeDocument() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        // The fields are cleared even when close fails, so later calls see no document.
        document = null;
        renderer = null;
        // The cached words belong to the closed document and would be wrong for the next one.
        textCache.clear();
    }

    /**
     * Page units to PDF user space.
     */
    private float[] toPdf(int page, float x, float y) {
        float[] g = geometry[page];
        // Page units are 2x points, so halving first gives points from the displayed page's
        // top-left corner.
        x /= 2;
        y /= 2;
        float px, py;
        // Undoes the page rotation by mapping displayed x, y to unrotated crop-box offsets with y
        // upward; e.g. at 0 degrees, page point (100, 200) on a 792-point-tall page becomes (50,
        // 792 - 100) = (50, 692) before the crop origin is added.
        switch ((int) g[4]) {
            case 90:
                px = y;
                py = x;
                break;
            case 180:
                px = g[2] - x;
                py = y;
                break;
            case 270:
                px = g[2] - y;
                py = g[3] - x;
                break;
            default:
                px = x;
                py = g[3] - y;
        }
        // Adding the crop box's lower-left corner moves the offset into user space.
        return new float[]{g[0] + px, g[1] + py};
    }

    /**
     * A PDF user-space rectangle in page units.
     */
    private RectF toPage(int page, PDRectangle r) {
        float[] g = geometry[page];
        RectF result = new RectF();
        // Two opposite corners are enough, because the mapping only swaps and mirrors axes and
        // union orders the edges.
        float[][] corners = {{r.getLowerLeftX(), r.getLowerLeftY()}, {r.getUpperRightX(), r.getUpperRightY()}};
        for (int i = 0; i < 2; i++) {
            // Offsets from the crop box's lower-left corner, then the inverse of the switch in
            // toPdf.
            float px = corners[i][0] - g[0], py = corners[i][1] - g[1], x, y;
            switch ((int) g[4]) {
                case 90:
                    x = py;
                    y = px;
                    break;
                case 180:
                    x = g[2] - px;
                    y = py;
                    break;
                case 270:
                    x = g[3] - py;
                    y = g[2] - px;
                    break;
                default:
                    x = px;
                    y = g[3] - py;
            }
            // The first corner seeds the rectangle and the second extends it, both doubled into
            // page units.
            if (i == 0) result.set(2 * x, 2 * y, 2 * x, 2 * y);
            else result.union(2 * x, 2 * y);
        }
        return result;
    }

    /**
     * pdfbox-android paints a highlight's appearance opaque over its text, so highlights are drawn
     * here as a marker draws them: their colour, lightened by their opacity, multiplies the page.
     */
    private static class PageRenderer extends PDFRenderer {
        PageRenderer(PDDocument document) {
            super(document);
        }

        @Override
        protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
            return new PageDrawer(parameters) {
                @Override
                public void showAnnotation(PDAnnotation annotation) throws IOException {
                    // Only highlights that have quad points and a colour take the custom path;
                    // every other annotation uses pdfbox's own drawing.
                    float[] quads = annotation instanceof PDAnnotationTextMarkup && PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT.equals(annotation.getSubtype())
                            ? ((PDAnnotationTextMarkup) annotation).getQuadPoints() : null;
                    if (quads == null || annotation.getColor() == null) {
                        super.showAnnotation(annotation);
                        return;
                    }
                    int rgb = annotation.getColor().toRGB();
                    float opacity = ((PDAnnotationTextMarkup) annotation).getConstantOpacity();
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // opacity 0 gives white, which leaves the page as it is
                    paint.setColor(Color.rgb(lighten(Color.red(rgb), opacity), lighten(Color.green(rgb), opacity), lighten(Color.blue(rgb), opacity)));
                    // Multiply leaves dark text dark and tints only the light paper, as a marker
                    // does.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    Path path = new Path();
                    // Each quad is 8 numbers; a trailing partial quad is skipped.
                    for (int i = 0; i + 7 < quads.length; i += 8) {
                        // upper left, upper right, lower left, lower right (as addMarkupAnnotation writes them)
                        path.moveTo(quads[i], quads[i + 1]);
                        path.lineTo(quads[i + 2], quads[i + 3]);
                        // The corners are joined UL, UR, LR, LL, so the outline goes round the
                        // quad instead of crossing itself.
                        path.lineTo(quads[i + 6], quads[i + 7]);
                        path.lineTo(quads[i + 4], quads[i + 5]);
                        path.close();
                    }
                    setClip();
                    getCanvas().drawPath(path, paint);
                }
            };
        }

        private static int lighten(int channel, float opacity) {
            // Blends the channel toward white by 1 - opacity; e.g. blue 0 at opacity 0.4 gives 255
            // - round(102) = 153, so yellow 255,255,0 becomes 255,255,153.
            return 255 - Math.round(opacity * (255 - channel));
        }
    }

    /**
     * Collects the page text as words (split at spaces and word gaps) and lines.
     */
    private static class LineStripper extends PDFTextStripper {
        final ArrayList<TextWord[]> lines = new ArrayList<>();
        final ArrayList<TextWord> line = new ArrayList<>();
        /**
         * The word being built, or null between words.
         */
        TextWord word;

        LineStripper() throws IOException {
        }

        @Override
        protected void writeString(String text, List<TextPosition> positions) {
            for (TextPosition p : positions) {
                String unicode = p.getUnicode();
                // Whitespace or missing text ends the current word and is not stored.
                if (unicode == null || unicode.trim().isEmpty()) {
                    writeWordSeparator();
                    continue;
                }
                // Heights below 1 are raised to 1, so a glyph with no height still gets a box.
                float x = p.getXDirAdj(), y = p.getYDirAdj(), h = Math.max(p.getHeightDir(), 1);
                if (word == null) word = new TextWord();
                // The box runs from one height above the baseline to a quarter height below it,
                // doubled into page units.
                RectF box = new RectF(2 * x, 2 * (y - h), 2 * (x + p.getWidthDirAdj()), 2 * (y + h / 4));
                // The first glyph of a word sets the word's bounds; each glyph is then passed to
                // add with its own box.
                if (word.text.isEmpty()) word.set(box);
                word.add(box, unicode);
            }
        }

        @Override
        protected void writeWordSeparator() {
            // A separator with no pending word adds nothing, so repeated spaces do not create
            // empty words.
            if (word != null) line.add(word);
            word = null;
        }

        @Override
        protected void writeLineSeparator() {
            writeWordSeparator();
            // Empty lines are not recorded, and copying to an array lets line be reused for the
            // next line.
            if (!line.isEmpty()) lines.add(line.toArray(new TextWord[0]));
            line.clear();
        }
    }
}
