/*
 * Runs the launch screen. The top view fades in over one second after a 100 ms delay. When the
 * fade ends, a long integer animator starts whose update and end listeners are given this
 * activity. The ad networks are offered in the order ADM then MAD. When the ad flow finishes,
 * onAdFinished opens MainActivity and closes the splash. The back key is ignored the whole time.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import androidx.appcompat.app.SplashOpenAdActivity;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AdShowListener;
import unnamed.AdNetwork;
import unnamed.ProgressEndListener;
import unnamed.ProgressUpdateListener;

public class SplashActivity extends SplashOpenAdActivity {
    
    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MediaSessionCompat.setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final View topView = findViewById(R.id.top_view);
        topView.setAlpha(0f);
        topView.animate()
                .alpha(1f)
                .setStartDelay(100L)
                .setDuration(1000L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        SplashActivity activity = SplashActivity.this;
                        // progress animation running for 240 seconds
                        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 240000).setDuration(240000L);
                        progressAnimator.addUpdateListener(new ProgressUpdateListener(activity));
                        progressAnimator.addListener(new ProgressEndListener(activity));
                        progressAnimator.start();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // empty
    }

    @Override
    public List<AdNetwork> getSplashAdNetworks() {
        return Arrays.asList(AdNetwork.ADM, AdNetwork.MAD);
    }

    @Override
    public void loadAndShow() {
        super.loadAndShow();
    }

    @Override
    public void onAdFinished() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish() comes after startActivity so the splash leaves the back stack. If either
            // throws, the error is swallowed and the splash stays open.
            finish();
        } catch (Throwable e) {
            // do nothing
        }
    }

    @Override
    public void showAd(AdShowListener adInstance, int timeout) {
        // Whatever timeout the caller passes, the superclass always receives 1.
        super.showAd(adInstance, 1);
    }
}
