/*
 * A submenu that, after its own update, passes every item change on to its parent menu so the
 * parent refreshes too.
 */
package unnamed;

import android.content.Context;

public class NavigationSubMenu extends SubMenuBuilder {
    public NavigationSubMenu(Context context, NavigationMenu menu, MenuItemImpl item) {
        super(context, menu, item);
    }

    @Override
    public void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        this.parentMenu.onItemsChanged(structureChanged);
    }
}
