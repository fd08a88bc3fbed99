// Stand-in for Material's NavigationMenu.
package unnamed;

public interface NavigationMenu {
    void onItemsChanged(boolean structureChanged);
}
