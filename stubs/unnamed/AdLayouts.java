// Stand-in for the ad library's layouts: one exit-dialog layout and one native-ad frame serve all.
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

public final class AdLayouts {
    public static final int ap_exit_ad_bottom_sheet_dialog = R.layout.ap_exit_ad_dialog;
    public static final int ap_exit_ad_dialog = R.layout.ap_exit_ad_dialog;
    public static final int ap_exit_ad_mad_native_large = R.layout.ap_native_ad_large;
    public static final int ap_exit_ad_unified_large = R.layout.ap_native_ad_large;
    public static final int ap_exit_ad_pangle_native_large = R.layout.ap_native_ad_large;

    private AdLayouts() {
    }
}
