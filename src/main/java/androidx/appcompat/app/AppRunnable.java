package androidx.appcompat.app;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Runnable wrapper that only runs the wrapped runnable when no activity is given
 * or the given activity passes {@link MediaSessionCompat#isAlive}.
 */
@Deprecated
public class AppRunnable implements Runnable {

    /**
     * Null means the runnable is not gated by any activity.
     */
    private final Activity activity;
    private final Runnable runnable;

    public AppRunnable(Runnable runnable) {
        this(null, runnable);
    }

    @Override
    public void run() {
        // A null runnable is a no-op.
        if (null == runnable) return;
        // When an activity is given, the runnable runs only if isAlive returns true for it.
        if (null != activity && !MediaSessionCompat.isAlive(activity)) return;
        runnable.run();
    }

    public AppRunnable(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
}
