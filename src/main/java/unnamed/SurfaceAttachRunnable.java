/*
 * Runnable that passes the captured surface to the PlaybackClock owning the given surface
 * listener, calling setSurface wherever the runnable is posted.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceAttachRunnable implements Runnable {
    public final PlaybackClock.SurfaceListener holder;
    public final Surface surface;

    public final void run() {
        PlaybackClock owner = holder.owner;
        int sdkLevel = DeviceInfo.sdkLevel;
        owner.setSurface(this.surface);
    }

    public SurfaceAttachRunnable(PlaybackClock.SurfaceListener listener, Surface surface) {
        this.holder = listener;
        this.surface = surface;
    }
}
