// Stand-in for Play in-app updates' install state listener.
package unnamed;

public interface UpdateInstallListener {
    void onStateUpdate(int installStatus);
}
