package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.PageView$2;

public final class BusyIndicatorRunnable implements Runnable {
    public final PageView$2 task;

    @Override
    public final void run() {
        if (this.task.pageView.mBusyIndicator != null) {
            this.task.pageView.mBusyIndicator.setVisibility(0);
        }
    }

    public BusyIndicatorRunnable(PageView$2 task) {
        this.task = task;
    }
}
