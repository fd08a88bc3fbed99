// Stand-in for the ad library's remote-config fetch callback: records a failed fetch.
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ConfigCompleteListener implements OnCompleteListener<Void> {
    private final ConfigLoader loader;

    public ConfigCompleteListener(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(Task<Void> task) {
        loader.failed = !task.isSuccessful();
    }
}
