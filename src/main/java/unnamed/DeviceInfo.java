package unnamed;

import android.os.Build;

// Facts about the device the app runs on.
public final class DeviceInfo {
    public static final int sdkLevel = Build.VERSION.SDK_INT;

    // The app's version name as a number from its first two parts ("1.3.4" gives 1.3); 0 when unknown.
    public static double getAppVersion(android.content.Context context) {
        try {
            final String[] parts = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("\\.");
            return Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (Throwable e) {
            return 0;
        }
    }
}
