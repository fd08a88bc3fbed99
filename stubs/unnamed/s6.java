// Stand-in for AppCompat's MenuItemImpl (obfuscated name).
package unnamed;

public interface s6 {
}
