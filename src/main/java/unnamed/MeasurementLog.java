/*
 * Thin wrapper over Android's Log that writes every message under the FA tag. info and error each
 * return a fresh Printer bound to that priority, and isLoggable asks the platform whether the tag
 * is enabled at a level.
 */
package unnamed;

import android.util.Log;

public class MeasurementLog {
    public static final String TAG = "FA";

    public Printer info() {
        return new Printer(Log.INFO);
    }

    public Printer error() {
        return new Printer(Log.ERROR);
    }

    public boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static class Printer {
        public final int level;

        public Printer(int level) {
            this.level = level;
        }

        public void log(String message) {
            Log.println(this.level, TAG, message);
        }

        /**
         * Appends the value's string form after a colon and a space, so message "Failed" with
         * value 5 prints "Failed: 5", and a null value prints as null.
         */
        public void logWithValue(String message, Object value) {
            Log.println(this.level, TAG, message + ": " + value);
        }
    }
}
