// Stand-in for Firebase Remote Config's after-write lambda: optionally caches the written container.
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CacheUpdateContinuation implements SuccessContinuation<Void, ConfigContainer> {
    private final ConfigFetchHelper helper;
    private final boolean updateCache;
    private final ConfigContainer container;

    public CacheUpdateContinuation(ConfigFetchHelper helper, boolean updateCache, ConfigContainer container) {
        this.helper = helper;
        this.updateCache = updateCache;
        this.container = container;
    }

    @Override
    public Task<ConfigContainer> then(Void unused) {
        if (updateCache) {
            synchronized (helper) {
                helper.cachedTask = Tasks.forResult(container);
            }
        }
        return Tasks.forResult(container);
    }
}
