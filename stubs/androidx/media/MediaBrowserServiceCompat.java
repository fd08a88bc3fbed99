// Stand-in for androidx.media's MediaBrowserServiceCompat (not used, see DESIGN), under its shrunk member names:
// j = connections by binder, k = ServiceCallbacks, l = ServiceCallbacksCompat (a = asBinder), j = ServiceBinderImpl,
// b = ConnectionRecord, h = Result (d = flags, a = isDone, c = onResultSent), b(h) = onCustomAction.
package androidx.media;

import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaBrowserServiceCompat {
    public final Map<IBinder, b> j = new HashMap<>();

    public abstract void b(h<Bundle> result);

    public interface k {
    }

    public interface l extends k {
        IBinder a();
    }

    public static class j {
        public MediaBrowserServiceCompat this$0;
    }

    public static class b {
    }

    public static class h<T> {
        public int d;

        public h(Object token) {
        }

        /** Nothing sends a result here, so none is ever done. */
        public boolean a() {
            return false;
        }

        public void c(T result) {
        }
    }
}
