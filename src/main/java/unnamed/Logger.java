/*
 * A thin front over android.util.Log: tagged calls use the caller's tag, and untagged ones use
 * Loop. Messages pass through String.valueOf, so null text logs as the word null rather than
 * failing. Calls that take only a throwable log at error level, with the throwable's string as the
 * message and its stack trace attached.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static final String TAG = "Loop";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(Throwable throwable) {
        // logError and logException both end here without adding anything.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /**
     * Behaves the same as error(tag, msg, throwable).
     */
    public static void errorWithTag(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void errorWithCause(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
