package android.support.v4.media.session;

/**
 * The app's own holder of static helpers (not the AndroidX media class).
 */
public final class MediaSessionCompat {
    /** True when the collection has at least one element. */
    public static boolean isNotEmpty(java.util.Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** Builder of a Room-style database (Room.databaseBuilder). */
    public static <T extends unnamed.RoomDatabaseBase> unnamed.RoomDatabaseBase.Builder<T> databaseBuilder(android.content.Context context, Class<T> klass, String name) {
        return new unnamed.RoomDatabaseBase.Builder<>(context, klass, name);
    }

    /** True for a premium user: the purchase state kept by InAppBillingActivity. */
    public static boolean V0(android.content.Context context) {
        return com.pellezo.pdfreader.pdfeditor.signpdf.activity.InAppBillingActivity.isPremium(context);
    }

    /** True while the activity is usable: not finishing and not destroyed. */
    public static boolean isAlive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True when the collection is null or empty. */
    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(android.content.Context context, String[] permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system prompt can still appear: a rationale is due, or the permissions were
     * never denied (no flag under permissionDeniedKey). False means "don't ask again": only the settings page helps.
     */
    public static boolean canRequestPermissions(android.app.Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt(permissionDeniedKey(permissions), 0) == 0;
    }

    /** Preference key of the "denied once" flag of a permission set. */
    public static String permissionDeniedKey(String[] permissions) {
        return "permission_denied:" + android.text.TextUtils.join(",", permissions);
    }

    /** Parses a decimal int, or gives the default for text that is not one. */
    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** Shows a short toast with a string resource. */
    public static void showToast(android.content.Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Closes quietly. */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Mobile Ads initialization started and finished. */
    public static boolean adsInitStarted;
    public static boolean adsInitialized;

    /** Ad library error log. */
    public static void logError(String message) {
        android.util.Log.e("Ads", message);
    }

    /** Ad library info log. */
    public static void logInfo(String message) {
        android.util.Log.i("Ads", message);
    }

    /** True when the network is in the list. */
    public static boolean containsNetwork(java.util.List<unnamed.AdNetwork> networks, unnamed.AdNetwork network) {
        return networks != null && networks.contains(network);
    }

    /** Reports a failed ad view load to the listener, if any. */
    public static void notifyAdFailed(unnamed.AdNetwork network, boolean loaded, android.view.ViewGroup viewGroup, String message, unnamed.AdViewListener listener) {
        if (listener != null) {
            listener.onAdFailed(network, viewGroup, message);
        }
    }

    /** Template ad of style 0 in the view group: it needs a loaded native ad, and none loads here. */
    public static void f(android.app.Activity activity, android.view.ViewGroup viewGroup, boolean show, unnamed.AdLayoutConfig options, unnamed.AdViewListener listener) {
        notifyAdFailed(unnamed.AdNetwork.NONE, false, viewGroup, "No fill", listener);
    }

    /** Template ad of style 1 (see f). */
    public static void g(android.app.Activity activity, android.view.ViewGroup viewGroup, boolean show, unnamed.AdLayoutConfig options, unnamed.AdViewListener listener) {
        f(activity, viewGroup, show, options, listener);
    }

    /** Template ad of style 2 (see f). */
    public static void h(android.app.Activity activity, android.view.ViewGroup viewGroup, boolean show, unnamed.AdLayoutConfig options, unnamed.AdViewListener listener) {
        f(activity, viewGroup, show, options, listener);
    }

    /** Places a loaded native ad in the view group; this build has no native ad renderer, so nothing is placed. */
    public static boolean placeNativeAd(android.app.Activity activity, android.view.ViewGroup viewGroup, int repeatingInterval, unnamed.AdLayoutConfig options, Object nativeAd) {
        return false;
    }

    /** A new Mobile Ads request. */
    public static com.google.android.gms.ads.AdRequest newAdRequest() {
        return new com.google.android.gms.ads.AdRequest();
    }

    /** The app's settings store: every value is kept as a string (see putSetting). */
    private static android.content.SharedPreferences settings(android.content.Context context) {
        return context.getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE);
    }

    /** Stores a setting. */
    public static void putSetting(android.content.Context context, String key, String value) {
        settings(context).edit().putString(key, value).apply();
    }

    /** A boolean setting ("true"/"false"), or the default when unset. */
    public static boolean getBooleanSetting(android.content.Context context, String key, boolean defaultValue) {
        final String value = settings(context).getString(key, null);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /** An int setting, or the default when unset or not a number. */
    public static int getIntSetting(android.content.Context context, String key, int defaultValue) {
        try {
            return Integer.parseInt(settings(context).getString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Window setup of a screen before its content view: the app theme (AppTheme) already gives it. */
    public static void setupWindow(android.app.Activity activity) {
    }
}
