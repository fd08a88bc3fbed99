// Stand-in for the ad library's remote-config loader: there is no fetcher, so the defaults apply.
package unnamed;

import com.google.android.gms.tasks.Task;

public final class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public boolean started;
    public boolean failed;
    public Fetcher fetcher;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public interface Fetcher {
        Task<Void> fetch();
    }
}
