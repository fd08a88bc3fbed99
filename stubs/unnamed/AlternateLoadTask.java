// Stand-in for the ad library's alternate banner load task.
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;

public class AlternateLoadTask extends AdLoadTask {
    public AlternateLoadTask(ViewGroup container, Handler loader, ViewGroup view) {
        super(container, loader, view);
    }
}
