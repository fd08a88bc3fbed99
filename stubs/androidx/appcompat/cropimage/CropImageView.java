// Stand-in for the image cropper view (ArthurHub-style CropImageView): shows the bitmap, no crop window; the crop is the whole image.
package androidx.appcompat.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Delivers the crop to the listener on the UI thread. */
    public void getCroppedImageAsync() {
        post(() -> {
            if (listener != null) {
                listener.onCropImageComplete(this, new CropResult(bitmap));
            }
        });
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        public CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The cropped bitmap. */
        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
