package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** The rating dialog was shown on the way out: once it closes, the screen closes. */
public final class RatingCloseListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public RatingCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
