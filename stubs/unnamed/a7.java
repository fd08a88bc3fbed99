// Stand-in for AppCompat's SubMenuBuilder (obfuscated name): z = parent menu, q = onItemsChanged (no presenters to update here).
package unnamed;

import android.content.Context;

public class a7 {
    public final rt1 z;

    public a7(Context context, rt1 parentMenu, s6 item) {
        this.z = parentMenu;
    }

    public void q(boolean structureChanged) {
    }
}
