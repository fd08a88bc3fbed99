// Stand-in for the smart rating dialog's configuration (the library is not served).
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RatingBar;

public class RatingConfig {
    public long threshold;
    public String feedbackEmail;
    public String feedbackSubject;
    public boolean showFeedback;
    public DialogInterface.OnDismissListener closeListener;
    public RatingBar.OnRatingBarChangeListener resultListener;

    public RatingConfig(Context context, int theme) {
    }
}
