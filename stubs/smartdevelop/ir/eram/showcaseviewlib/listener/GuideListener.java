// Stand-in for ShowCaseView's GuideListener (com.github.mreram:showcaseview, not served).
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
