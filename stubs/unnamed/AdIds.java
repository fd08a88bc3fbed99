// Stand-in for the ad library's view ids: the app's exit-dialog layout ids.
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

public final class AdIds {
    public static final int ap_ad_exit = R.id.ap_ad_exit;
    public static final int ap_ad_dismiss = R.id.ap_ad_dismiss;
    public static final int ap_ad_layout = R.id.ap_ad_layout;

    private AdIds() {
    }
}
