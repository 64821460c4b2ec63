/*
 * Checks that turning preview mode on while the editions list is still downloading ends with the
 * home showing the preview edition. During the app's onCreate the server address property points
 * at a local relay, so the app's requests pass through it. The relay forwards each request to the
 * test server, but it parks the editions list request between two static latches. The test waits
 * for the request to reach the relay, switches preview on, then releases the latch so the list
 * answer arrives only after the switch. Each latch counts once and is never reset.
 */
package com.evtevia.editions;

import com.evtevia.kit.preview.PreviewState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.evtevia.editions.AppRig.find;

/**
 * The ledevoir app reaching the stand-in server through a relay that holds the answer for the
 * editions list until the test lets it go, so that preview mode is turned on while the list downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PreviewListTest.HeldListApp.class)
public class PreviewListTest {

    /**
     * Counted down on a relay thread when the list request arrives. The test thread waits on it.
     * It is static because the relay handler and the application class have no test instance.
     */
    private static final CountDownLatch LIST_ASKED = new CountDownLatch(1);
    /**
     * The relay's handler thread blocks on this latch before it forwards the list request.
     */
    private static final CountDownLatch LIST_RELEASED = new CountDownLatch(1);

    public static class HeldListApp extends AppRig.LeDevoirApp {
        @Override
        public void onCreate() {
            // The relay is built from the server's own base URL. setProperty returns the value it
            // replaced, and that value is put back once super.onCreate has run.
            String previous = System.setProperty("editions.serverBaseUrl", relay(AppRig.server().baseUrl()));
            super.onCreate();
            System.setProperty("editions.serverBaseUrl", previous);
        }
    }

    @Test
    public void previewTurnedOnWhileTheListDownloadsShowsThePreviewList() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once this returns, the list request is parked in the relay, so the preview switch below
        // happens while the download is in flight.
        LIST_ASKED.await(30, TimeUnit.SECONDS);
        // What the debug screen's preview button does (the home hides the debug button: debugMode is false)
        CoreScope.get().get(PreviewState.class).setIsInPreview(true);
        // Lets the parked handler forward the list request and send its answer.
        LIST_RELEASED.countDown();
        AppRig.waitFor(() -> find(ReaderTapsTest.content(activity), "May 4, 2024 edition (preview)") != null);
    }

    /** A relay on this machine to the server at {@code target}; it holds the editions list's answer until released. */
    private static String relay(String target) {
        try {
            // Port 0 makes the system pick a free port, which is read back when the address is
            // built.
            HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool gives each exchange its own thread, so a held list request does not
            // stop other requests from being served.
            relay.setExecutor(Executors.newCachedThreadPool());
            relay.createContext("/", exchange -> {
                // toString keeps any query string, and substring(1) drops the leading slash so the
                // rest can be appended to target. For example "/ledevoir/app/editions.json"
                // becomes "ledevoir/app/editions.json". The equality test below therefore matches
                // only a request with no query.
                String path = exchange.getRequestURI().toString().substring(1);
                if (path.equals("ledevoir/app/editions.json")) {
                    LIST_ASKED.countDown();
                    try {
                        LIST_RELEASED.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Wrapped because the handler may only throw IOException.
                        throw new IOException(e);
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(target + path).openConnection();
                connection.setRequestMethod(exchange.getRequestMethod());
                // A header with several values is sent as one comma-joined value.
                exchange.getRequestHeaders().forEach((name, values) -> connection.setRequestProperty(name, String.join(",", values)));
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(body);
                }
                int status = connection.getResponseCode();
                // For statuses of 400 and up, the body is in the error stream. That stream may be
                // null, and then the reply is empty.
                InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                byte[] reply = answer == null ? new byte[0] : answer.readAllBytes();
                connection.getHeaderFields().forEach((name, values) -> {
                    // The null key holds the status line. Length and chunking headers are dropped
                    // because sendResponseHeaders sets the framing from the length passed to it.
                    if (name != null && !name.equalsIgnoreCase("Transfer-Encoding") && !name.equalsIgnoreCase("Content-Length")) {
                        exchange.getResponseHeaders().put(name, values);
                    }
                });
                // A length of -1 tells the server there is no body. A 0-byte reply is sent that
                // way, and any other reply is sent with its exact size.
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            relay.start();
            return "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
        } catch (IOException e) {
            // Turns the checked failure into a test failure.
            throw new AssertionError(e);
        }
    }
}
