package com.obtalin.ravenesslibrary.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blocking client against a small server on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's handler thread adds to this list while the test thread reads it, so access is
     * synchronized.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", ex -> {
            // A GET reads its raw query. Other methods read the whole body, because the "\A"
            // delimiter matches only at the start of the input, so next() returns everything.
            String body = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery()
                    : new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // The pairs go into a TreeSet, so the record does not depend on the order HttpClient
            // writes them; that is why _locale=en comes before q.
            seen.add(ex.getRequestMethod() + " " + new TreeSet<>(Arrays.asList(body.split("&")))
                    + " " + ex.getRequestHeaders().getFirst("Cookie") + " " + ex.getRequestHeaders().getFirst("Content-Encoding"));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write("one\ntwo".getBytes(StandardCharsets.UTF_8));
            }
            // The compressed "one\ntwo" checks that the client unzips. The expected "onetwo" shows
            // that lines are joined without their line break.
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            send(ex, 200, zipped.toByteArray());
        });
        server.createContext("/old", ex -> {
            seen.add(ex.getRequestMethod() + " /old");
            ex.getResponseHeaders().add("Location", base + "/new");
            send(ex, 302, new byte[0]);
        });
        server.createContext("/new", ex -> {
            seen.add(ex.getRequestMethod() + " /new");
            send(ex, 200, "moved".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendsFormCookieAndLocaleAndUnzips() throws Exception {
        HttpClient http = new HttpClient(app, "agent");
        http.cookie = "timezone=GMT;";
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "a b&c");
        assertEquals("onetwo", http.get(base + "/form", params));
        // a GET carries the form in its query string
        http.postMethod = false;
        assertEquals("onetwo", http.get(base + "/form", params));
        // "a b&c" is form-encoded as a+b%26c. The trailing null is the request's absent
        // Content-Encoding header, so the client does not compress what it sends.
        assertEquals(Arrays.asList("POST [_locale=en, q=a+b%26c] timezone=GMT; null", "GET [_locale=en, q=a+b%26c] timezone=GMT; null"), seen);
    }

    @Test
    public void getFollowsRedirects() throws Exception {
        HttpClient http = new HttpClient(app, "agent");
        http.postMethod = false;
        http.followRedirects = true;
        assertEquals("moved", http.get(base + "/old"));
        // Both hops are GETs, so the client follows the 302 itself with the same method.
        assertEquals(Arrays.asList("GET /old", "GET /new"), seen);
    }

    @Test
    public void failuresGiveTheGenericError() {
        HttpClient http = new HttpClient(app, "agent");
        // No context matches /missing, so the server answers 404, and the client reports it with
        // the same generic message as any other failure.
        assertEquals("An error has occured", assertThrows(Exception.class, () -> http.get(base + "/missing")).getMessage());
        // without a network nothing is sent
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("An error has occured", assertThrows(Exception.class, () -> http.get(base + "/form")).getMessage());
        assertTrue(seen.isEmpty());
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // HttpExchange takes -1 to mean no body, as with the empty 302. Any other length is
        // declared exactly before the bytes are written.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
