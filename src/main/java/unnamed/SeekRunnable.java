/*
 * Holds a timer, an index and a timestamp, all captured at construction. When run, it seeks the
 * timer's clock to that index and timestamp.
 */
package unnamed;

public final class SeekRunnable implements Runnable {
    public final PlaybackClock.Timer owner;
    public final int index;
    public final long timestamp;

    @Override
    public final void run() {
        int sdkInt = DeviceInfo.sdkLevel;
        this.owner.clock.seekTo(this.index, this.timestamp);
    }

    public SeekRunnable(PlaybackClock.Timer timer, int index, long timestamp) {
        this.owner = timer;
        this.index = index;
        this.timestamp = timestamp;
    }
}
