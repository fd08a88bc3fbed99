package unnamed;

import android.app.Application;

/**
 * Base of the app's Application. Keeps the running instance for helpers called without a Context.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The app's icon.
     */
    public int getAppIcon() {
        return getApplicationInfo().icon;
    }
}
