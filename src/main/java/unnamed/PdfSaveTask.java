/*
 * Saves the signature into the open PDF: builds a stamp image from the reader view's signature
 * bitmap and rectangle, stamps it over the current page into a cache file, then copies that file
 * back to where the document came from. The source is taken from the core's buffer, a temp path, a
 * content URI or the item's file path, and the same checks pick the destination. On every path,
 * resources are closed and a runnable carrying the success flag is posted to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfSaveTask implements Runnable {
    public final PdfReaderActivity activity;

    /**
     * Returns null when the view lacks a page size, signature rectangle or bitmap, or when
     * encoding or scaling throws.
     */
    public final StampImage buildSignImage() {
        ByteArrayOutputStream baos = null;
        try {
            PointF pageSize = activity.readerView.getPageSize();
            RectF rectSign = activity.readerView.getRectSign();
            Bitmap imageSign = activity.readerView.getImageSign();

            if (pageSize == null || rectSign == null || imageSign == null) {
                return null;
            }

            baos = new ByteArrayOutputStream();

            imageSign.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();
            StampImage image = StampImage.getInstance(buffer);

            // All view measurements are halved; for example a 300×120 rectangle at left 200, top
            // 100 on a page 1600 high gives a 150×60 image at x 100 and y (1600−100)/2−60 = 690.
            float width = rectSign.width() / 2F;
            float height = rectSign.height() / 2F;
            image.scaleAbsolute(width, height);

            float x = rectSign.left/2;
            // Subtracting from the page height turns the top-down view axis into a bottom-up one,
            // and subtracting the scaled height moves the anchor from the image's top edge to its
            // bottom edge.
            float y = (pageSize.y - rectSign.top)/2 - image.scaledHeight;

            image.absoluteX = x;
            image.absoluteY = y;

            return image;
        } catch (Throwable e) {
            // any failure while building the image yields no image
        } finally {
            MediaSessionCompat.closeQuietly(baos);
        }
        return null;
    }

    public PdfSaveTask(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        PdfSourceReader reader = null;
        PdfOutputStamper writer = null;
        boolean done = false;
        try {
            byte[] passwordBytes;
            if (TextUtils.isEmpty(activity.password)) {
                passwordBytes = "".getBytes();
            } else {
                passwordBytes = activity.password.getBytes();
            }
            // Read in existing PDF
            if (activity.core != null && activity.core.wasOpenedFromBuffer()) {
                reader = new PdfSourceReader(activity.core.fileBuffer, passwordBytes);
            } else {
                if (activity.isLocalUri()) {
                    if (activity.isRemoteUri()) {
                        inputStream = new FileInputStream(activity.loadListener.getTempPath());
                    } else {
                        inputStream = ContentStreams.openInputStream(activity, activity.documentUri);
                    }
                } else {
                    if (activity.pdfItem != null) {
                        File file = new File(activity.pdfItem.pathName);
                        inputStream = new FileInputStream(file);
                    }
                }
                if (inputStream != null) {
                    reader = new PdfSourceReader(inputStream, passwordBytes);
                } else {
                    reader = null;
                }
            }

            // With no source the task stops here, and the finally block still reports failure to
            // the UI.
            if (reader == null) {
                return;
            }

            StampImage image = buildSignImage();
            if (image == null) {
                throw new NullPointerException("Image is null");
            }
            // When a password was supplied, the reader's encrypted flag is cleared and the same
            // password is set on the output below.
            if (passwordBytes.length > 0) {
                reader.encrypted = false;
            }

            // The stamped PDF goes to a cache file first, because the source may still be open for
            // reading while it is written.
            File temp = new File(activity.getExternalCacheDir(), "temp.pdf");
            writer = new PdfOutputStamper(reader, new FileOutputStream(temp));

            if (passwordBytes.length > 0) {
                writer.setEncryption(passwordBytes, "".getBytes(), 2308, 2);
            }

            int page = activity.readerView.preparePage(activity.currentPage);
            writer.stamper.getOverContent(page + 1).addImage(image);

            writer.close();
            reader.close();

            // Only a non-empty cache file is copied back; the input stream is closed before the
            // destination is opened, since both may be the same file.
            if (temp.exists() && temp.length() > 0) {
                MediaSessionCompat.closeQuietly(inputStream);
                if (activity.isLocalUri()) {
                    if (activity.isRemoteUri()) {
                        outputStream = new FileOutputStream(activity.loadListener.getTempPath());
                    } else {
                        // A pending URI, when set, receives the output instead of the document
                        // URI; mode "wt" truncates the existing content.
                        outputStream = activity.getContentResolver().openOutputStream(activity.pendingUri != null ? activity.pendingUri : activity.documentUri, "wt");
                    }
                } else {
                    if (activity.pdfItem != null) {
                        outputStream = new FileOutputStream(activity.pdfItem.pathName);
                    } else {
                        outputStream = null;
                    }
                }

                inputStream = new FileInputStream(temp);
                FileUtils.copy(inputStream, outputStream, 8192);
                // The flag turns true only after the copy returns, so any earlier exception
                // reports failure.
                done = true;

                // After a successful save to the pending URI, that URI becomes the document URI.
                if (activity.pendingUri != null) {
                    activity.documentUri = Uri.parse(activity.pendingUri.toString());
                    activity.pendingUri = null;
                }
            }
            FileUtils.delete(temp);

        } catch (Throwable e) {
            // the failure is reported through the completion callback
        } finally {
            // Cleanup runs on every path, including the early return, and the result is then
            // posted to the UI thread.
            PdfReaderActivity.closeReader(activity, reader);
            PdfReaderActivity.closeStamper(activity, writer);
            MediaSessionCompat.closeQuietly(inputStream);
            MediaSessionCompat.closeQuietly(outputStream);

            final boolean result = done;
            activity.runOnUiThread(new SaveCompletionRunnable(this, result));
        }
    }
}
