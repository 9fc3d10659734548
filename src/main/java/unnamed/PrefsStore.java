/*
 * Process-wide wrapper over the private SharedPreferences file named loop, created on first use
 * from the application context. The typed getters fall back to the default when a key holds a
 * value of another type. Each put commits its own edit with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static PrefsStore instance;
    public final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("loop", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads racing on the first call share a single instance.
     */
    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(AppContext.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        // SharedPreferences throws ClassCastException when the stored value has another type, for
        // example a string read through getInt; that case returns the default.
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        // Every put opens its own Editor, so several puts are separate writes. apply updates
        // memory at once and disk in the background, and a null value removes the key.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // every put is applied as it is made
    public void apply() {
    }
}
