package com.welrovan.lib.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.s9launcher.galaxy.launcher.R;

import configserver.ConfigServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * A folder that the config server's stand-in serves where config_address points, while a test
 * runs; and the services it feeds.
 */
public final class ConfigServers extends TemporaryFolder {
    private ConfigServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Each test gets a fresh folder, and files written to getRoot() are served.
        server = serve(getRoot());
    }

    @Override
    protected void after() {
        // The server is stopped before the folder is deleted.
        server.stop();
        super.after();
    }

    public static ConfigServer serve(File folder) throws IOException {
        String address = RuntimeEnvironment.getApplication().getString(R.string.config_address);
        // Only the port of config_address is passed; an address with no port gives -1.
        return ConfigServer.start(Uri.parse(address).getPort(), folder);
    }

    /** Runs the service the app started last, as the system would, until it stops itself. */
    public static void runStartedService() throws Exception {
        // Throws if no start is queued. The queued intent must name its component class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Service service = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** Lets the main thread run until done holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms is five seconds. Idling each round lets results posted from
        // background threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition never held, then runs what the last step posted.
        assertTrue(done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
