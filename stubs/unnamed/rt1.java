// Stand-in for Material's NavigationMenu (obfuscated name): q = onItemsChanged.
package unnamed;

public interface rt1 {
    void q(boolean structureChanged);
}
