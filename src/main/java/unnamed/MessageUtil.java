package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Hands an object to a screen's handler under a message code.
 */
public class MessageUtil {
    public static void sendMessage(Handler handler, int what, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}
