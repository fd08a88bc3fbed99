// Stand-in for Firebase Remote Config's storage-read lambda.
package unnamed;

import java.util.concurrent.Callable;

public final class StorageReadCallable implements Callable<ConfigContainer> {
    private final ConfigStorage storage;

    public StorageReadCallable(ConfigStorage storage) {
        this.storage = storage;
    }

    @Override
    public ConfigContainer call() throws Exception {
        return storage.read();
    }
}
