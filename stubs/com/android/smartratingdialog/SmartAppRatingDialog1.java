// Stand-in for the smart rating dialog (the library is not served): a plain dialog with a rating bar.
package com.android.smartratingdialog;

import android.content.Context;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;

import unnamed.RatingConfig;

public class SmartAppRatingDialog1 extends AppCompatDialog {
    public RatingConfig config;

    public SmartAppRatingDialog1(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        if (config != null) {
            ratingBar.setOnRatingBarChangeListener(config.resultListener);
            setOnDismissListener(config.closeListener);
        }
        setContentView(ratingBar);
        super.show();
    }
}
