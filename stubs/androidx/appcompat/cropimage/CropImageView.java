// Stand-in for the image cropper view (ArthurHub-style CropImageView): shows the bitmap, no crop window; the crop is the whole image.
package androidx.appcompat.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private e listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setOnCropImageCompleteListener(e listener) {
        this.listener = listener;
    }

    /** Delivers the crop to the listener on the UI thread. */
    public void getCroppedImageAsync() {
        post(() -> {
            if (listener != null) {
                listener.l(this, new b(bitmap));
            }
        });
    }

    /** OnCropImageCompleteListener. */
    public interface e {
        void l(CropImageView view, b result);
    }

    /** CropResult: g is the cropped bitmap. */
    public static class b {
        public final Bitmap g;

        public b(Bitmap bitmap) {
            g = bitmap;
        }
    }
}
