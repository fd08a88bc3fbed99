// Stand-in for the ad library's in-house (MAD) interstitial.
package unnamed;

public interface MadInterstitial {
    boolean isLoaded();

    void show();
}
