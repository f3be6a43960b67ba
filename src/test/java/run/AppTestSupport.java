package run;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import local.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import unnamed.UserPrefs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setup the app's tests share: the local server, a fresh UserPrefs, and waiting for background work. */
public class AppTestSupport {

    /** The local server as the proxy, with UserPrefs' cached preferences dropped (it keeps the first test's). */
    public static LocalServer server() throws Exception {
        ReflectionHelpers.setStaticField(UserPrefs.class, "prefs", null);
        return LocalServer.start().useAsProxy();
    }

    /** server() holding the news data, the news server setting ("ip") pointing at it. */
    public static LocalServer newsServer() throws Exception {
        LocalServer server = server();
        server.load("local/news.json");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("ip", server.base()).commit();
        return server;
    }

    /** Runs the services that the app started (configuration, domains) until they have stored the portal's settings. */
    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
        }
        waitFor(() -> !app.getSharedPreferences("user", 0).getString("areaId", "").isEmpty() && !UserPrefs.getShortVideoDomain(app).isEmpty());
    }

    /** Runs the main looper until done holds (10 s at most), then asserts it. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
