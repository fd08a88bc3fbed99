/*
 * Runnable that makes a page view's busy indicator visible when it runs, and does nothing when the
 * view has no indicator set.
 */
package unnamed;

import android.view.View;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.PageView;

public final class BusyIndicatorRunnable implements Runnable {
    public final PageView pageView;

    @Override
    public final void run() {
        if (this.pageView.mBusyIndicator != null) {
            this.pageView.mBusyIndicator.setVisibility(View.VISIBLE);
        }
    }

    public BusyIndicatorRunnable(PageView pageView) {
        this.pageView = pageView;
    }
}
