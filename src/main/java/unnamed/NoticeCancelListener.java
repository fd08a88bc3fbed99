package unnamed;

import android.content.DialogInterface;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** Cancel on the notice shown at back press: the user was leaving, so the screen closes. */
public final class NoticeCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public NoticeCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
