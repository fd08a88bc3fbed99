/*
 * Opens the activity's noticeLink with an ACTION_VIEW intent. Any failure, such as no app to
 * handle it or a null link, is swallowed so the click never crashes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/** OK on the notice: opens its link. */
public final class NoticeConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public NoticeConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.noticeLink)));
        } catch (Throwable ignored) {
        }
    }
}
