/*
 * Handles only ratings that the user set. It rounds the rating to whole stars, stores it under a
 * key tied to the app version and under a general key, and then opens a screen. Any failure to
 * read the version or to launch a screen is swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;

/**
 * Saves the rating where MainActivity reads it (prefs "smart_app_rating"), then a good rating
 * leads to the store page and a low one to the feedback mail.
 */
public final class RatingResultListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;

    public RatingResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ignores changes made in code, such as setRating, so showing a stored value never opens
        // the store or the mail app.
        if (!fromUser) {
            return;
        }
        // For example, 3.5 rounds to 4 and counts as a good rating, while 3.4 rounds to 3.
        int stars = Math.round(rating);
        // If the package lookup fails, the version key becomes app_rating_v0.
        long versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (Throwable ignored) {
        }
        SharedPreferences preferences = activity.getSharedPreferences("smart_app_rating", Context.MODE_PRIVATE);
        // apply writes the preferences asynchronously, so the screen launch that follows does not
        // wait for the disk.
        preferences.edit().putInt("app_rating_v" + versionCode, stars).putInt("app_rating", stars).apply();
        try {
            if (stars >= 4) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } else if (!Checks.isEmpty(AppLinks.FEEDBACK_EMAIL)) {
                // Reached only for a rating below 4 with a non-empty feedback address; without an
                // address, a low rating is only saved.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppLinks.FEEDBACK_EMAIL)));
            }
        } catch (Throwable ignored) {
        }
    }
}
