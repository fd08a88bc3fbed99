/*
 * Starts the app under Robolectric as a user would and prints where it ends up. The launch test
 * picks SplashActivity, or PDFIntentActivity with an ACTION_VIEW file URI when the pdf system
 * property is set. run builds that activity, idles the main looper until it finishes or time runs
 * out, and then follows the next activity started on the application, for at most ten hops. texts
 * then walks the last activity's view tree and collects the text of every visible TextView.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PDFIntentActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a person would: the launcher activity, or PDFIntentActivity
 * on the PDF given with -Dpdf=PATH; runs the main looper until the app settles, follows every
 * activity it starts and prints the screen it reached. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts the intent's activity and follows the activities it starts; returns the last one. */
    public static Activity run(Intent intent) {
        // Each loop round builds one activity and reads the next started intent; a null intent
        // ends the loop, and it stops after ten activities in any case.
        Activity activity = null;
        for (int i = 0; intent != null && i < 10; i++) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Up to 20 steps of 500 ms, which is 10 seconds of looper time per activity, ending
            // early once the activity finishes.
            for (int s = 0; s < 20 && !activity.isFinishing(); s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // Read from the application's shadow so that starts from any component are seen, not
            // just those of the current activity.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE together with its whole subtree,
     * and appends each non-empty TextView's text indented by two spaces.
     */
    public static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launch() {
        // Registers an emulated external directory before the app starts.
        ShadowEnvironment.addExternalDir("sdcard");
        String pdf = System.getProperty("pdf", "");
        // No pdf property (empty default) starts the launcher screen; otherwise the given path is
        // opened as a file URI by PDFIntentActivity.
        Intent intent = pdf.isEmpty()
                ? new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(pdf)))
                        .setClass(RuntimeEnvironment.getApplication(), PDFIntentActivity.class);
        Activity activity = run(intent);
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }
}
