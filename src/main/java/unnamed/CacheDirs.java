package unnamed;

import android.content.Context;

import java.io.File;

public final class CacheDirs {
    /** The app's cache folder, where the reader leaves the page image (sc.jpg) for CaptureActivity. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
