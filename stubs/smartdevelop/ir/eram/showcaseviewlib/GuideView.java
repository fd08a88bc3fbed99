// Stand-in for ShowCaseView's GuideView (com.github.mreram:showcaseview, not served): shows no guide and reports it dismissed at once.
package smartdevelop.ir.eram.showcaseviewlib;

import android.content.Context;
import android.view.View;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView {
    public final View target;
    public int gravity, dismissType, pointerType;
    public GuideListener guideListener;

    public GuideView(Context context, View target, Object unused) {
        this.target = target;
    }

    public void setTitle(String title) {
    }

    public void setContentText(String text) {
    }

    public void show() {
        if (guideListener != null) guideListener.onDismiss(target);
    }
}
