/*
 * Reads the document with the activity's current password and stamps it into a memory buffer,
 * adding new encryption only when a new password is given. It then writes the buffer to the
 * activity's target, all on a worker thread. The UI-thread step reports the result through
 * SaveAsTask.afterSave.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Rewrites the document in place (worker thread) protected by a new password, or without any when it is null;
// the reader then opens it again with that password.
public final class ChangePasswordTask implements Runnable {
    public final PdfReaderActivity activity;
    public final String newPassword;

    public ChangePasswordTask(PdfReaderActivity activity, String newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        boolean done = false;
        // A null password is tried as the empty password.
        final String current = activity.password != null ? activity.password : "";
        try {
            // Because the whole output is buffered first, the target is opened only after stamping
            // has succeeded, and a failure leaves it untouched.
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final PdfSourceReader reader;
            try (InputStream in = SaveAsTask.openSource(activity)) {
                reader = new PdfSourceReader(in, current.getBytes());
            }
            try {
                reader.encrypted = false;
                final PdfOutputStamper stamper = new PdfOutputStamper(reader, buffer);
                if (newPassword != null) {
                    // print and fill-in allowed, AES-128
                    stamper.setEncryption(newPassword.getBytes(), newPassword.getBytes(), 2308, 2);
                }
                stamper.close();
            } finally {
                reader.close();
            }
            try (OutputStream out = SaveAsTask.openTarget(activity)) {
                buffer.writeTo(out);
            }
            done = true;
        } catch (Throwable ignored) {
            // reported below
        }
        final boolean saved = done;
        // afterSave receives the outcome together with an action that stores newPassword as the
        // activity's password, which is used when the document is opened again.
        activity.runOnUiThread(() -> SaveAsTask.afterSave(activity, saved, () -> activity.password = newPassword));
    }
}
