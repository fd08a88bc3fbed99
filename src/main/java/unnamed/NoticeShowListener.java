/*
 * Set as the show listener because AlertDialog buttons exist only once the dialog is shown. At
 * that moment it recolours the negative button's text with the stored colour.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** Tones down the notice's Cancel button with the given text colour. */
public final class NoticeShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final int color;

    public NoticeShowListener(MainActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }
}
