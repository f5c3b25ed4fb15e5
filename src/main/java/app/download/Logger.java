package app.download;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used across the app.
 */
public class Logger {
    /**
     * Verbose level; info and debug map to Log.i and Log.d.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
