/*
 * Opens the activity's document with PDFBox and walks each page's resources. Every image it finds
 * goes through activity.recompressImages, and the new data is kept only if it came out smaller.
 * Then the document is saved under the app's Documents folder. The activity's processing flag
 * works as a cancel switch that the page loop and the final UI step both check. Progress runs to
 * 95 across the pages and reaches 100 after the save. The UI-thread step in finish shows the saved
 * dialog or the error.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionProcessActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Compress job: re-encodes the document's JPEG images (activity.recompressImages) and writes the
 * result to Documents/<name>_compressed.pdf. An image that would not get smaller keeps its data.
 */
public final class CompressWorker implements Runnable {
    public final ExtensionProcessActivity activity;
    /**
     * Compares by identity, so an image or form shared by several pages is handled once; this also
     * stops the recursion when forms refer to each other.
     */
    private final Set<COSBase> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    public CompressWorker(ExtensionProcessActivity activity) {
        this.activity = activity;
    }

    /** Display name of a document without its ".pdf" extension. */
    public static String baseName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Throwable ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "document";
        }
        // The extension is stripped whatever its case: "Report.PDF" gives "Report", and the output
        // is then "Report_compressed.pdf".
        return name.toLowerCase().endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
    }

    @Override
    public void run() {
        // Another part of the activity can set processing to false to stop the job between pages.
        activity.processing = true;
        final File out = new File(StorageUtils.getAppDir(activity, StorageConstants.DOCUMENTS_DIR, true),
                baseName(activity, activity.fileUri) + "_compressed.pdf");
        boolean saved = false;
        try (PDDocument document = open(activity)) {
            int count = document.getNumberOfPages();
            for (int i = 0; i < count && activity.processing; i++) {
                compress(document.getPage(i).getResources());
                // Multiplying before dividing keeps the integer steps exact: with 4 pages the
                // progress goes 23, 47, 71, 95. With 0 pages the loop never runs, so nothing is
                // divided by zero.
                activity.updateProgress((i + 1) * 95 / count);
            }
            if (activity.processing) {
                if (document.isEncrypted()) {
                    // Keeps the source's protection: the same password opens the copy.
                    String password = activity.password == null ? "" : activity.password;
                    StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, document.getCurrentAccessPermission());
                    policy.setEncryptionKeyLength(128);
                    document.protect(policy);
                }
                document.save(out);
                saved = true;
                activity.updateProgress(100);
            }
        } catch (Throwable ignored) {
        }
        // A cancelled or failed run deletes any partial output, so no half-written copy is left
        // behind.
        if (!saved) {
            out.delete();
        }
        finish(activity, saved, out.getPath());
    }

    /** The activity's document, opened with the password it was given. */
    static PDDocument open(ExtensionProcessActivity activity) throws IOException {
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        try (InputStream in = activity.getContentResolver().openInputStream(activity.fileUri)) {
            // PDFBox needs its resource loader set up first; a null password is passed as the
            // empty password.
            return PDDocument.load(in, activity.password == null ? "" : activity.password);
        }
    }

    /** End of a job, on the UI thread: the "saved" notice naming path, or the error; nothing once stopped or gone. */
    static void finish(ExtensionProcessActivity activity, boolean ok, String path) {
        activity.runOnUiThread(() -> {
            // The notice appears only if the job was not stopped and the activity is still alive;
            // processing is reset either way, so the flag ends false after every run.
            boolean shown = activity.processing && !activity.destroyed;
            activity.processing = false;
            if (!shown) {
                return;
            }
            activity.dismissLoadingDialog();
            if (ok) {
                SavedDialog.show(activity, path, true);
            } else {
                activity.onError(null);
            }
        });
    }

    private void compress(PDResources resources) throws Exception {
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            // An object already in seen is skipped, so each image is shrunk at most once and no
            // form is walked twice.
            if (object == null || !seen.add(object.getCOSObject())) {
                continue;
            }
            if (object instanceof PDImageXObject) {
                shrink((COSStream) object.getCOSObject());
            } else if (object instanceof PDFormXObject) {
                compress(((PDFormXObject) object).getResources());
            }
        }
    }

    private void shrink(COSStream stream) throws Exception {
        // Copies the stream's dictionary entries and raw bytes before anything changes, so the
        // original can be restored exactly.
        COSDictionary entries = new COSDictionary(stream);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (InputStream in = stream.createRawInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 or 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                raw.write(buffer, 0, n);
            }
        }
        try {
            activity.recompressImages(new PdfDocument(stream));
            // The new data is kept only when it is strictly smaller than the original raw bytes;
            // otherwise, or if recompressing throws, the code falls through to the restore below.
            if (stream.getLength() < raw.size()) {
                return;
            }
        } catch (Throwable ignored) {
        }
        // Clearing and re-adding the saved entries also puts back the original filter and length
        // keys, so they match the raw bytes written next.
        stream.clear();
        stream.addAll(entries);
        try (OutputStream os = stream.createRawOutputStream()) {
            raw.writeTo(os);
        }
    }
}
