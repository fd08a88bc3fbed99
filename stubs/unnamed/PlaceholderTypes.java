// Stand-in for the ad library's placeholder styles: types are numbered from 1, styles from 0.
package unnamed;

public final class PlaceholderTypes {
    private PlaceholderTypes() {
    }

    public static int indexOf(int type) {
        return type - 1;
    }
}
