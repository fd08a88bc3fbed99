// Stand-in for remote config: nothing is fetched, every value is the caller's default unless a
// test's own set call gives one.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final Map<String, Object> values = new HashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** For tests only: the value the remote config gives for key (null: none). */
    public static void set(String key, Object value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
