// Stand-in for the ad library's banner load task: run on the loader's handler, it reports no fill.
package unnamed;

import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.ViewGroup;

public abstract class AdLoadTask {
    private final ViewGroup container;
    private final Handler loader;
    public AdViewConfig request;

    public AdLoadTask(ViewGroup container, Handler loader, ViewGroup view) {
        this.container = container;
        this.loader = loader;
    }

    public Handler getHandler() {
        return loader;
    }

    public void start() {
        MediaSessionCompat.notifyAdFailed(AdNetwork.NONE, false, container, "No fill", request.options.listener);
    }
}
