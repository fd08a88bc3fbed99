/*
 * A launch test that builds SplashActivity and advances the main looper's clock. It checks that
 * the splash's top view ends at full alpha, that the splash finishes and that it starts
 * MainActivity. It then advances more time to check that no second start is queued, and builds
 * MainActivity from that same intent.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** Job A1: the launcher runs the splash, no ad fills, and the app ends on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void a1_launchEndsOnMainActivity() {
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // idleFor moves Robolectric's clock ahead, running every task due within 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A delta of 0 requires the alpha to be exactly 1.
        assertEquals(1f, splash.get().findViewById(R.id.top_view).getAlpha(), 0f);
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is started once only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The first intent was already removed, so null means no further start was queued in those
        // 10 seconds.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.view_pager).isShown());
    }
}
