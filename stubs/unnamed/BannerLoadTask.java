// Stand-in for the ad library's banner load task.
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;

public class BannerLoadTask extends AdLoadTask {
    public BannerLoadTask(ViewGroup container, Handler loader, ViewGroup view) {
        super(container, loader, view);
    }
}
