package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

// MenuPopupHelper 是一个辅助类，用于展示菜单（Menu）的弹出式视图。
public class MenuPopupHelper {

	public final Context context;
	public final MenuModel menu;
	public boolean forceShowIcon;
	public final int popupMaxWidth;
	public final int popupMaxHeight;
	public View anchorView;
	public PopupMenuBase popup;
	public PopupWindow.OnDismissListener onDismissListener;

	public int gravity = Gravity.START;

	public final PopupWindow.OnDismissListener
    internalDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popup = null;

            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    };

	public MenuPopupHelper(
        Context context,
        MenuModel menu,
        View anchorView,
        boolean overflowOnly,
        int popupStyleAttr,
        int popupStyleRes
	) {
		this.context = context;
		this.menu = menu;
		this.anchorView = anchorView;
		popupMaxWidth = popupStyleAttr;
		popupMaxHeight = popupStyleRes;
	}

    public PopupMenuBase getPopup() {
        if (popup == null) {
            WindowManager wm = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            Point size = new Point();

            display.getRealSize(size);

            int smallestWidth = Math.min(size.x, size.y);

            PopupMenuBase fullPopup;
            if (smallestWidth >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                fullPopup = new CascadingPopupMenu(context, anchorView, popupMaxWidth, popupMaxHeight, false);
            } else {
                fullPopup = new StandardPopupMenu(context, menu, anchorView, popupMaxWidth, popupMaxHeight, false);
            }

            // Apply properties from the Helper to the popup
            fullPopup.addMenu(menu);
            fullPopup.setOnDismissListener(internalDismissListener);
            fullPopup.setAnchorView(anchorView);

            fullPopup.setCallback(null);

            fullPopup.setForceShowIcon(forceShowIcon);
            fullPopup.setGravity(gravity);

            popup = fullPopup;
        }

        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

}
