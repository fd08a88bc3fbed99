package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// End of the reader's first-run guide: remembers it was seen and loads the banner ad.
public final class GuideListener implements smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener {
    public final PdfReaderActivity activity;

    public GuideListener(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(View view) {
        final SharedPreferences.Editor editor = StorageUtils.edit(activity);
        if (editor != null) editor.putBoolean("guide_line", true).apply();
        activity.loadBannerAd();
    }
}
