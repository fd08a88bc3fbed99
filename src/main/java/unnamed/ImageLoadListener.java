/*
 * Glide target for a picked image. Once the bitmap is decoded, it goes to the reader view as the
 * image to place, unless the activity has closed by then.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaSessionCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// The picked picture for "insert image", loaded: it becomes the sticker on the shown page.
public final class ImageLoadListener extends CustomTarget<Bitmap> {
    public final PdfReaderActivity activity;

    public ImageLoadListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The load can finish after the screen has closed, and this check keeps it from touching
        // that activity's view.
        if (MediaSessionCompat.isAlive(activity)) {
            activity.readerView.setImageSign(resource);
        }
    }

    /**
     * Nothing is held in this target, so there is nothing to clear.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
