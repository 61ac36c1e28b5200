/*
 * Runs VolleyJson against a local JDK HttpServer with two paths: /ok records the method and body
 * and answers JSON with retCode 0 and a non-ASCII name, and /fail answers status 500. Results
 * arrive as Messages on a Handler bound to the main looper. await idles that looper until one
 * arrives and removes it, so each request needs its own await before the next assertion.
 */
package com.selnora.client.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Volley JSON requests reach the caller's Handler as what 100 (answer) or 101 (error). */
@RunWith(RobolectricTestRunner.class)
public class VolleyJsonTest {

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server thread adds bodies while the test thread reads them.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message once handleMessage returns, so a copy is kept instead
            // of msg itself.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // A GET carries no body, so its entry is the method followed by a trailing space.
            bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            byte[] answer = "{\"retCode\":0,\"name\":\"马拉松\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/fail", exchange -> {
            // The declared length 2 matches the two bytes of the {} body written next.
            exchange.sendResponseHeaders(500, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 1500 times at 10 ms, about 15 seconds, then requires exactly one message, so a
     * duplicate delivery also fails.
     */
    private Message await() throws InterruptedException {
        for (int i = 0; i < 1500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, messages.size());
        return messages.remove(0);
    }

    @Test
    public void getAndPostReachTheHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VolleyJson.getJson(base + "/ok", handler, context);
        Message got = await();
        assertEquals(100, got.what);
        // On success obj is the response text, parsed here to check that the non-ASCII name
        // arrives intact.
        assertEquals("马拉松", JsonUtils.object((String) got.obj, Map.class).get("name"));
        assertEquals("GET ", bodies.get(0));

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", "t1");
        // The extra 42 comes back in the message's data Bundle under the key name.
        VolleyJson.postJson(base + "/ok", handler, params, context, 42L);
        Message posted = await();
        assertEquals(100, posted.what);
        assertEquals(42L, posted.getData().getLong("name"));
        // The params map is sent as a JSON object in the POST body.
        assertEquals("POST {\"token\":\"t1\"}", bodies.get(1));

        VolleyJson.postJson(base + "/fail", handler, params, context);
        assertEquals(101, await().what);
        VolleyJson.getJson(base + "/fail", handler, context);
        Message failed = await();
        assertEquals(101, failed.what);
        assertTrue(failed.obj instanceof com.android.volley.VolleyError);
    }
}
