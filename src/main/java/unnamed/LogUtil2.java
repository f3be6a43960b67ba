package unnamed;

import android.util.Log;

/**
 * Debug log of the parsers and list builders, under the tag "LogUtil2".
 */
public class LogUtil2 {
    public static void log(String msg) {
        Log.d("LogUtil2", String.valueOf(msg));
    }
}
