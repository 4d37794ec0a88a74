/*
 * Runs UpdateManager.checkUpdate under Robolectric against a real loopback HTTP server that serves
 * files from a temporary folder. Each test then waits for a toast and checks its text. A version
 * file the app treats as current must give the update_newest toast and no dialog. A port where
 * nothing listens must give update_failed.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private HttpServer server;

    @After
    public void stop() {
        // server stays null in tests that never call serve, such as the unreachable-address test.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the files of folder over HTTP on a loopback port, as the data server stand-in does. */
    private String serve(Path folder) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut so the path resolves inside folder, for example
            // "/version.json" becomes folder/version.json.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // The URL ends in a slash so callers only append a file name.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void sameVersionSaysNewestAndDoesNotAsk() throws Exception {
        Path folder = Files.createTempDirectory("update");
        Files.writeString(folder.resolve("version.json"), "{\"versionCode\":1,\"versionName\":\"1.0.0\",\"url\":\"fireyun.apk\"}");
        new UpdateManager(activity).checkUpdate(serve(folder) + "version.json");
        // checkUpdate answers later, so the test polls until some toast exists, with 5000 as the
        // limit passed.
        PageTestBase.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.update_newest), ShadowToast.getTextOfLatestToast());
        // No dialog means the app did not offer an update.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void addressThatDoesNotAnswerGivesAnErrorMessage() throws Exception {
        int port;
        // Binding to port 0 reserves a free port, and the socket closes at the end of the try. A
        // connection to that port is then refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        new UpdateManager(activity).checkUpdate("http://127.0.0.1:" + port + "/version.json");
        PageTestBase.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
    }
}
