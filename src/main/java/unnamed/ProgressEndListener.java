package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SplashActivity;

/**
 * Ends the splash when its progress ends, early or after the full time: the ad task runs once and
 * shows a ready ad or goes straight on.
 */
public class ProgressEndListener extends AnimatorListenerAdapter {
    private final SplashActivity activity;
    private boolean done;

    public ProgressEndListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!done) {
            done = true;
            activity.adLoadTask.run();
        }
    }
}
