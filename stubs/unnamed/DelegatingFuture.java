// Stand-in for Firebase's DelegatingScheduledFuture: its Resolver and Completer.
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface DelegatingFuture {
    interface Factory {
        ScheduledFuture schedule(Completer completer);
    }

    interface Completer {
        void setException(Throwable error);
    }
}
