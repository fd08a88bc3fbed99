/*
 * Sends the result of a media item lookup to a ResultReceiver. If the inherited field d has its 2
 * bit set, code -1 is sent with no bundle. Otherwise the item goes into a bundle under
 * "media_item" and is sent with code 0.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

public class MediaItemResult extends MediaBrowserServiceCompat.h {
    public final ResultReceiver resultReceiver;


    /**
     * The service argument is unused, and only the token reaches the superclass.
     */
    public MediaItemResult(MediaBrowserServiceCompat service, Object token, ResultReceiver resultReceiver) {
        super(token);
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void c(Object result) {
        // A result that isn't a MediaItem makes this cast throw ClassCastException. A null result
        // passes the cast and is put in the bundle as null.
        MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem) result;
        if ((this.d & 2) != 0) {
            this.resultReceiver.send(-1, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("media_item", item);
            this.resultReceiver.send(0, bundle);
        }
    }
}
