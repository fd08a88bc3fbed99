// Stand-in for Firebase Remote Config's ConfigStorageClient.
package unnamed;

import java.io.IOException;

public interface ConfigStorage {
    ConfigContainer read() throws IOException;

    Void write(ConfigContainer container) throws IOException;
}
