package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One stand-in server for the whole test run. BaseUrl and APIInterFace read their addresses once,
 * so every test that reaches them calls get() before they load.
 */
public final class SharedStandIn {

    public static final File DATA = new File("stubs/data");
    private static StandInServer server;
    private static int port;

    private SharedStandIn() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            server = StandInServer.start(port, DATA);
            port = server.port();
            System.setProperty("cricket.api", server.url("web"));
            System.setProperty("ads.api", server.url("api"));
            System.setProperty("feedback.api", server.url("api"));
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Serves dataDir on the same address as before. */
    public static synchronized StandInServer restart(File dataDir) throws IOException {
        stop();
        server = StandInServer.start(port, dataDir);
        return server;
    }

    /** Runs the main looper (and its clock) until done holds, as the app's answers arrive. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
