// Stand-in for AppCompat's SubMenuBuilder: onItemsChanged has no presenters to update here.
package unnamed;

import android.content.Context;

public class SubMenuBuilder {
    public final NavigationMenu parentMenu;

    public SubMenuBuilder(Context context, NavigationMenu parentMenu, MenuItemImpl item) {
        this.parentMenu = parentMenu;
    }

    public void onItemsChanged(boolean structureChanged) {
    }
}
