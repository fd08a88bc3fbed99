// Stand-in for the ad library's dialog themes: the plain Material and AppCompat ones.
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

public final class AdStyles {
    public static final int AppAdBottomSheetDialog = R.style.Theme_Design_Light_BottomSheetDialog;
    public static final int AppAdDialog = R.style.Theme_AppCompat_Light_Dialog_Alert;

    private AdStyles() {
    }
}
