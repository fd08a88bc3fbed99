package unnamed;

/** Called once an interstitial is over (shown or not). */
public interface ResultCallback {
    void onResult(AdNetwork network);
}
