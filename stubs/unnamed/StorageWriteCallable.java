// Stand-in for Firebase Remote Config's storage-write lambda.
package unnamed;

import java.util.concurrent.Callable;

public final class StorageWriteCallable implements Callable<Void> {
    private final ConfigFetchHelper helper;
    private final ConfigContainer container;

    public StorageWriteCallable(ConfigFetchHelper helper, ConfigContainer container) {
        this.helper = helper;
        this.container = container;
    }

    @Override
    public Void call() throws Exception {
        return helper.storage.write(container);
    }
}
