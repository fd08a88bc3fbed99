package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

// appcompat's PopupMenu that can also show its items' icons.
public class CustomPopupMenu extends PopupMenu {
    public CustomPopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        mPopup.setForceShowIcon(forceShowIcon);
    }
}
