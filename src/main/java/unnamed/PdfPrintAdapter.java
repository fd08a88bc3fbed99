/*
 * Feeds a PDF to the Android print framework, either from in-memory bytes or from a content uri.
 * Layout is answered at once with an unknown page count. Writing runs on a new thread through
 * WriteTask, which first rebuilds the document with PdfSourceReader and PdfOutputStamper, setting
 * the stamper's flatten flags. If that fails and no password is set, it copies the raw PDF
 * unchanged instead. Each path reports through the callback with PageRange.ALL_PAGES on success or
 * onWriteFailed with a message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPrintAdapter extends PrintDocumentAdapter {
    public final Context context;
    public final PrintFile document;

    public PdfPrintAdapter(Context context, PrintFile document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public void onFinish() {
        System.gc();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // Cancellation is checked only here, before the document info is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            System.gc();
            return;
        } else {
            // -1 is PrintDocumentInfo.PAGE_COUNT_UNKNOWN, so the framework works out the page
            // count from the written file.
            int pageCount = -1;
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(document.name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount).build();

            // Passing true reports the layout as changed, so the framework asks for a new write.
            callback.onLayoutFinished(pdi, true);
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        // The requested pages are not used; the whole document is always written. Callbacks are
        // invoked from this worker thread.
        Thread thread = new Thread(new WriteTask(destination, cancellationSignal, callback), "Thread-print-pdf");
        thread.start();
    }

    /**
     * Swallows any close error so it cannot replace a result already sent to the callback; a null
     * stream is skipped.
     */
    public static void closeOutputStream(PdfPrintAdapter adapter, OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeInputStream(PdfPrintAdapter adapter, InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public class WriteTask implements Runnable {
        public ParcelFileDescriptor descriptor;
        public CancellationSignal cancellationSignal;
        public WriteResultCallback callback;

        public WriteTask(ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            this.descriptor = descriptor;
            this.cancellationSignal = cancellationSignal;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Non-empty bytes take precedence over the uri; null or zero-length bytes fall through
            // to reading document.uri.
            boolean isTextPdf = document.bytes != null && document.bytes.length > 0;
            if (isTextPdf) {
                // A null or empty password becomes "", so getBytes yields an empty array.
                String password = Checks.isEmpty(document.password) ? "" : document.password;
                try {
                    PdfSourceReader pdfReader = new PdfSourceReader(document.bytes, password.getBytes());
                    pdfReader.encrypted = false;
                    PdfOutputStamper pdfWriter = new PdfOutputStamper(pdfReader, new FileOutputStream(descriptor.getFileDescriptor()));
                    pdfWriter.stamper.flattenAnnotations = true;
                    pdfWriter.stamper.flattenForms = true;
                    pdfWriter.stamper.flattenFreeText = true;
                    pdfWriter.close();
                    pdfReader.close();
                    PageRange[] pageRanges = new PageRange[]{PageRange.ALL_PAGES};
                    callback.onWriteFinished(pageRanges);
                } catch (Throwable e) {
                    // The raw copy is tried only when no password is set; with a password the
                    // stamping error is reported as is.
                    if (Checks.isEmpty(password)) {
                        OutputStream os = null;
                        try {
                            os = new FileOutputStream(descriptor.getFileDescriptor());
                            byte[] data = document.bytes;
                            os.write(data, 0, data.length);
                            PageRange[] pageRanges = new PageRange[]{PageRange.ALL_PAGES};
                            callback.onWriteFinished(pageRanges);
                        } catch (Throwable ex) {
                            // The message reported is from the stamping error e, not from the copy
                            // error ex.
                            callback.onWriteFailed(e.getMessage());
                        } finally {
                            closeOutputStream(PdfPrintAdapter.this, os);
                        }
                    } else {
                        callback.onWriteFailed(e.getMessage());
                    }
                }
            } else {
                FileInputStream input = null;
                try {
                    // Any failure to open the uri ends in the same file-corrupted message. Closing
                    // the stream closes the descriptor.
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(document.uri, "r");
                    input = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                } catch (Throwable ignored) {
                }
                if (null == input) {
                    callback.onWriteFailed(context.getString(R.string.file_corrupted));
                } else {
                    // Same stamping sequence as the bytes path, but reading from the uri stream.
                    String password = Checks.isEmpty(document.password) ? "" : document.password;
                    try {
                        PdfSourceReader pdfReader = new PdfSourceReader(input, password.getBytes());
                        pdfReader.encrypted = false;
                        PdfOutputStamper pdfWriter = new PdfOutputStamper(pdfReader, new FileOutputStream(descriptor.getFileDescriptor()));
                        pdfWriter.stamper.flattenAnnotations = true;
                        pdfWriter.stamper.flattenForms = true;
                        pdfWriter.stamper.flattenFreeText = true;
                        pdfWriter.close();
                        pdfReader.close();
                        PageRange[] pageRanges = new PageRange[]{PageRange.ALL_PAGES};
                        callback.onWriteFinished(pageRanges);
                    } catch (Throwable e) {
                        if (Checks.isEmpty(password)) {
                            OutputStream os = null;
                            try {
                                // The reader may have read part of the stream, so the copy starts
                                // again from the beginning of the file.
                                input.getChannel().position(0);
                                os = new FileOutputStream(descriptor.getFileDescriptor());
                                // Copies in 8192-byte chunks, checking for cancellation between
                                // chunks; the loop stops when read returns -1 at end of file.
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                while ((bytesRead = input.read(buffer)) > 0) {
                                    if (cancellationSignal.isCanceled()) {
                                        callback.onWriteFailed("Canceled");
                                        // Returning here still runs the finally blocks, so both
                                        // streams are closed.
                                        return;
                                    }
                                    os.write(buffer, 0, bytesRead);
                                }

                                PageRange[] pageRanges = new PageRange[]{PageRange.ALL_PAGES};
                                callback.onWriteFinished(pageRanges);
                            } catch (Throwable ex) {
                                callback.onWriteFailed(e.getMessage());
                            } finally {
                                closeInputStream(PdfPrintAdapter.this, input);
                                closeOutputStream(PdfPrintAdapter.this, os);
                            }
                        } else {
                            callback.onWriteFailed(e.getMessage());
                        }
                    } finally {
                        // Runs on every path once the stream was opened, including success and the
                        // password-failure branch.
                        closeInputStream(PdfPrintAdapter.this, input);
                    }
                }
            }
        }
    }


}
