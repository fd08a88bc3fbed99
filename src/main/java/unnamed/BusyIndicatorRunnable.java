package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.PageView;

public final class BusyIndicatorRunnable implements Runnable {
    public final PageView pageView;

    @Override
    public final void run() {
        if (this.pageView.mBusyIndicator != null) {
            this.pageView.mBusyIndicator.setVisibility(0);
        }
    }

    public BusyIndicatorRunnable(PageView pageView) {
        this.pageView = pageView;
    }
}
