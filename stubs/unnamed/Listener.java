// Stand-in for Firebase's LibraryVersion.
package unnamed;

public interface Listener {
    String getName();

    String getVersion();
}
