// Stand-in for Play in-app updates' update info.
package unnamed;

public interface UpdateInfo {
    boolean isUpdateAvailable();

    /** An update downloaded earlier and waiting to be installed. */
    boolean isDownloaded();
}
