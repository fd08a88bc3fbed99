// Stand-in for androidx.media's custom-action Result: sends the result to the caller with code 0 (RESULT_OK).
package unnamed;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

public final class CustomActionResult extends MediaBrowserServiceCompat.h<Bundle> {
    private final ResultReceiver receiver;

    public CustomActionResult(MediaBrowserServiceCompat service, String action, ResultReceiver receiver) {
        super(action);
        this.receiver = receiver;
    }

    @Override
    public void c(Bundle result) {
        receiver.send(0, result);
    }
}
