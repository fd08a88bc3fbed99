package unnamed;

import android.animation.ValueAnimator;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SplashActivity;

/**
 * Watches the splash ads while the progress runs. It ends the progress early (cancel, which also
 * ends it) once both ad loads have failed or one ad is ready to show.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SplashActivity activity;

    public ProgressUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if ((activity.openAdShowing && activity.interstitialShowing) || activity.isOpenAdReady() || isInterstitialReady()) {
            animation.cancel();
        }
    }

    private boolean isInterstitialReady() {
        try {
            return activity.isInterstitialReady();
        } catch (Throwable t) {
            // The interstitial is still loading.
            return false;
        }
    }
}
