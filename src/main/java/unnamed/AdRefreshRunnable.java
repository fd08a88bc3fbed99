/*
 * A self-rescheduling main-thread task that fades the reader's premium banner and back, sharing
 * the activity's animation object and handler.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;

// Every 10 s while the reader's premium banner shows, pulses it once to draw the eye; hidePremiumView stops it.
public final class AdRefreshRunnable implements Runnable {
    public final PdfReaderActivity activity;

    public AdRefreshRunnable(PdfReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing view ends the loop for good, because the repost at the end is skipped.
        final View premiumView = activity.findViewCached(R.id.premium_view);
        if (premiumView == null) return;
        if (activity.isViewVisible(premiumView)) {
            // The animation is built once and kept on the activity, so every pulse reuses it: 500
            // ms down to 40 % alpha, then 500 ms back, 1 s per pulse.
            if (activity.fadeAnimation == null) {
                activity.fadeAnimation = new AlphaAnimation(1f, 0.4f);
                activity.fadeAnimation.setDuration(500L);
                activity.fadeAnimation.setRepeatMode(Animation.REVERSE);
                activity.fadeAnimation.setRepeatCount(1);
            }
            premiumView.startAnimation(activity.fadeAnimation);
        }
        // Reposts even while the banner is hidden, so the loop keeps running until something
        // removes this runnable from the handler.
        activity.getMainHandler().postDelayed(this, 10000L);
    }
}
