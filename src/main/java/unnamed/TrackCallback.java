/*
 * Callback that receives timestamped float sample arrays and an end signal.
 */
package unnamed;

public interface TrackCallback {

    void onSample(long presentationTimeUs, float[] samples);

    void onEnd();
}
