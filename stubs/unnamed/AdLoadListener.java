// Stand-in for the ad library's full-screen ad load listener.
package unnamed;

public abstract class AdLoadListener {
    public void onLoadFailed(AdNetwork network, String error) {
    }

    public void onLoaded(AdNetwork network) {
    }
}
