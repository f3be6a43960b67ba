package unnamed;

/**
 * Log lines of the authorisation screen, through the app's logger.
 */
public class Logger {

    public static void log(String msg) {
        Logger2.log(msg);
    }
}
