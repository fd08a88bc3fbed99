package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Store links and version lookup. STORE_PARTS hides the app's store texts: a table of nulls. */
public final class AppStore {
    public static final String[] STORE_PARTS = new String[22];

    /** Web store page of a package; null while its prefix (STORE_PARTS[0]) is hidden. */
    public static String getStoreUrl(String packageName) {
        String prefix = STORE_PARTS[0];
        return prefix == null ? null : prefix + packageName;
    }

    /** Opens a URL, or the store page of a package id, in whatever app views it. */
    public static void openStore(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        String url = target.contains("://") ? target : getStoreUrl(target);
        if (url == null) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable ignored) {
        }
    }

    public static int getVersionCode(Context context, String packageName, int def) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable e) {
            return def;
        }
    }
}
