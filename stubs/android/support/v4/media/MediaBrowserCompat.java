// Stand-in for androidx.media's MediaBrowserCompat (not used, see DESIGN): its MediaItem type.
package android.support.v4.media;

import android.os.Parcelable;

public final class MediaBrowserCompat {
    public abstract static class MediaItem implements Parcelable {
    }
}
