/*
 * Checks doAjax end to end against a local JDK HttpServer. Each test starts the server on a free
 * loopback port. Its handler stores the request's Content-Type and body as one entry in received
 * and always answers the same JSON with retCode 0. It sends status 404 only for paths ending in
 * /missing. The answer reaches the Caller on the Android main looper, so every request is followed
 * by await, and the Caller's ok and err lists then show which annotated method doAjax picked.
 */
package com.selnora.client.frame.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request through doAjax comes back to the caller's @InjectHttpOk or @InjectHttpErr method. */
@RunWith(RobolectricTestRunner.class)
public class UsualCommToolsTest {

    private HttpServer server;
    /**
     * Ends with /marathon/, the context the handler serves, so test paths are appended straight to
     * it.
     */
    private String base;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** A caller as the screens write them: bare annotations, protected methods. */
    static class Caller {
        final List<CommResponse> ok = new ArrayList<CommResponse>();
        final List<CommResponse> err = new ArrayList<CommResponse>();

        @InjectHttpOk
        protected void dealSuccResponse(CommResponse response) {
            ok.add(response);
        }

        @InjectHttpErr
        protected void dealFailResponse(CommResponse response) {
            err.add(response);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when base is
        // built; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/marathon/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            received.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            byte[] answer = "{\"opResult\":{\"retCode\":0,\"message\":\"ok\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/marathon/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Tries up to 1500 times, sleeping 10 ms each time, so about 15 seconds; it returns quietly if
     * the list stays empty and leaves the size assertion to fail.
     */
    private static void await(List<?> list) throws InterruptedException {
        for (int i = 0; i < 1500 && list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesInjectHttpOkAndFailureInjectHttpErr() throws Exception {
        Caller caller = new Caller();
        // LinkedHashMap keeps insertion order, which the exact JSON body compared below depends
        // on.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", "runner");
        params.put("pwd", "secret");
        CommConfig cfg = CommConfig.defaultConfig();
        cfg.setContentType("application/json;charset=utf-8");
        cfg.setRequestType(0);
        cfg.setKey(2);
        UsualCommTools.doAjax(base + "users/login/emailLogin", params, cfg, caller);
        await(caller.ok);
        assertEquals(1, caller.ok.size());
        CommResponse response = caller.ok.get(0);
        assertEquals(1, response.getStatus());
        assertEquals(base + "users/login/emailLogin", response.getUrl());
        assertEquals(0, com.selnora.client.volley.JsonUtils.getResult(response.getContentAsString()).getRetCode());
        assertEquals("application/json;charset=utf-8\n{\"username\":\"runner\",\"pwd\":\"secret\"}", received.get(0));

        UsualCommTools.doAjax(base + "users/missing", params, cfg, caller);
        await(caller.err);
        assertEquals(1, caller.err.size());
        // The 404 shows up as status 1001, against 1 for the earlier success, and the ok list
        // keeps its single entry.
        assertEquals(1001, caller.err.get(0).getStatus());
        assertEquals(1, caller.ok.size());
    }

    @Test
    public void multipartSendsTheFieldsAndTheFile() throws Exception {
        Caller caller = new Caller();
        File file = File.createTempFile("run", ".txt");
        Files.write(file.toPath(), "lat,lng".getBytes(StandardCharsets.UTF_8));
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", "t1");
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        CommConfig cfg = CommConfig.defaultConfig();
        cfg.setRequestType(4);
        UsualCommTools.doAjax(base + "run/log/addWithCoordinate", params, files, cfg, caller);
        await(caller.ok);
        assertEquals(1, caller.ok.size());
        String sent = received.get(0);
        // No space after the semicolon: the header must begin exactly with this text and the
        // class's BOUNDARY.
        assertTrue(sent, sent.startsWith("multipart/form-data;boundary=" + UsualCommTools.BOUNDARY));
        // A field's value stands alone on its own line between CRLFs, after the part's headers.
        assertTrue(sent, sent.contains("name=\"token\"") && sent.contains("\r\nt1\r\n"));
        assertTrue(sent, sent.contains("filename=\"" + file.getName() + "\"") && sent.contains("lat,lng"));
    }
}
