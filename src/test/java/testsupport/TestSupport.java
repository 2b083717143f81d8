package testsupport;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the backend stand-in on the server.port setting, and waiting for replies
 * that OkHttp's threads post to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer startServer() {
        return BackendServer.start(Integer.getInteger("server.port", 18080));
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
