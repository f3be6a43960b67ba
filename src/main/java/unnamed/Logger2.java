/*
 * Writes messages to the Android log under one tag: log and debug at debug level, info and print
 * at info level, error at error level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's debug log, under the tag "Logger2".
 */
public class Logger2 {
    private static final String TAG = "Logger2";

    public static void log(String msg) {
        // String.valueOf makes a null message appear as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
