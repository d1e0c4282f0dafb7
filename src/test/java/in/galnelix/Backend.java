package in.galnelix;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in in this JVM, once, and points the app at it before Constants loads. */
final class Backend {

    private static StubServer server;

    private Backend() {
    }

    /** The running stand-in, with its seed data loaded afresh. */
    static StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer("stubs/server/seed.json").start(0);
            System.setProperty("galnelix.baseUrl", server.baseUrl);
        } else {
            server.reset();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive there), at most 15 s. */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
