// Stand-in for the ad library's first-launch clock, kept in the library's preferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLaunchTime {
    private AppLaunchTime() {
    }

    public static long get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mad-support__preferences", Context.MODE_PRIVATE);
        long time = prefs.getLong("key_first_launch_time", 0L);
        if (time <= 0) {
            time = System.currentTimeMillis();
            prefs.edit().putLong("key_first_launch_time", time).apply();
        }
        return time;
    }
}
