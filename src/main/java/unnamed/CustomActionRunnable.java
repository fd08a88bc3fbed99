/*
 * Handles a custom-action request for a media browser service. It looks up the binder obtained
 * from the callbacks in the outer service's j map. If there is no entry, it logs a warning and
 * stops. Otherwise it builds a CustomActionResult carrying the service, action and result
 * receiver, passes it to the service's b, and then requires a() on that result to be true.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

public class CustomActionRunnable implements Runnable {
    public final MediaBrowserServiceCompat.k callbacks;

    public final String action;

    public final Bundle extras;

    public final ResultReceiver resultReceiver;

    public final MediaBrowserServiceCompat.j serviceBinder;

    public CustomActionRunnable(MediaBrowserServiceCompat.j serviceBinder, MediaBrowserServiceCompat.k callbacks, String action, Bundle extras, ResultReceiver resultReceiver) {
        this.serviceBinder = serviceBinder;
        this.callbacks = callbacks;
        this.action = action;
        this.extras = extras;
        this.resultReceiver = resultReceiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        IBinder binder = ((MediaBrowserServiceCompat.l) this.callbacks).a();
        MediaBrowserServiceCompat.b connection = (MediaBrowserServiceCompat.b) this.serviceBinder.this$0.j.get(binder);
        if (connection == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("sendCustomAction for callback that isn't registered action=");
            sb.append(this.action);
            sb.append(", extras=");
            sb.append(this.extras);
            Log.w("MBServiceCompat", sb.toString());
            return;
        }
        MediaBrowserServiceCompat service = this.serviceBinder.this$0;
        String action = this.action;
        Bundle extras = this.extras;
        ResultReceiver resultReceiver = this.resultReceiver;
        MediaBrowserServiceCompat.h<Bundle> result = new CustomActionResult(service, action, resultReceiver);
        service.b(result);
        // If a() is false once the handler returns, an IllegalStateException is thrown that names
        // the action and extras.
        if (!result.a()) {
            throw new IllegalStateException("onCustomAction must call detach() or sendResult() or sendError() before returning for action=" + action + " extras=" + extras);
        }
    }
}
