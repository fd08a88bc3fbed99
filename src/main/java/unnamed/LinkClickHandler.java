package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.LinkInfo;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFReaderView;

// A tapped link: an internal one jumps to its page, an external one opens in another app.
public final class LinkClickHandler implements MuPDFReaderView.OnLinkClickListener {
    public final PdfReaderActivity activity;

    public LinkClickHandler(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(LinkInfo link) {
        if (link.pageNumber >= 0) {
            activity.onPageSelected(link.pageNumber);
        } else if (link.uri != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.uri)));
            } catch (Throwable ignored) {
                // no app handles the link
            }
        }
    }
}
