/*
 * Stand-in for the app's server (the "<name>.example:9999/marathon/..." hosts), which can't be had here.
 * One plain HTTP server on 127.0.0.1:9999, in memory, seeded from stubs/data/*.json; it keeps what
 * the app posts so that later reads return it (register, then log in). stubs/hosts maps the code's host
 * names to this machine. Each area's paths stand in a class of their own beside this one (StartRoutes,
 * MatchRoutes, OrderRoutes, HelpRoutes, RunRoutes, PersonalRoutes, ChatRoutes), each area's seed data in
 * a file of its own. Run alone: java -cp ... stubserver.AppServer
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AppServer {

    public static final int PORT = 9999;
    private static final String PREFIX = "/marathon/";

    private final HttpServer http;
    final JsonObject data;
    final File uploads;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<Routes> areas;

    private AppServer(JsonObject data, int port) throws IOException {
        this.data = data;
        this.uploads = Files.createTempDirectory("app-server-uploads").toFile();
        this.areas = List.of(new StartRoutes(this), new MatchRoutes(this), new OrderRoutes(this), new HelpRoutes(this),
                new RunRoutes(this), new PersonalRoutes(this), new ChatRoutes(this));
        http = bind(port);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Binds the port, waiting up to a minute while another run on this machine holds it. */
    private static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                java.util.concurrent.locks.LockSupport.parkNanos(500_000_000L);
            }
        }
    }

    /**
     * Starts a server seeded from the data files (system property app.server.data, else stubs/data): each
     * file's top-level entries, which no two files share.
     */
    public static AppServer start() throws IOException {
        File[] files = new File(System.getProperty("app.server.data", "stubs/data")).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data in " + System.getProperty("app.server.data", "stubs/data"));
        }
        java.util.Arrays.sort(files);
        JsonObject seed = new JsonObject();
        for (File file : files) {
            try (InputStreamReader in = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (seed.has(e.getKey())) {
                        throw new IOException(file + ": \"" + e.getKey() + "\" is seeded twice");
                    }
                    seed.add(e.getKey(), e.getValue());
                }
            }
        }
        AppServer server = new AppServer(seed, Integer.getInteger("app.server.port", PORT));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the server did, one line a request or event (the SMS codes it "sends" stand here). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("app server stand-in on 127.0.0.1:" + Integer.getInteger("app.server.port", PORT));
    }

    void note(String line) {
        log.add(line);
        System.out.println("[app-server] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, File> files = new LinkedHashMap<>();
            readParams(ex, params, files);
            note(ex.getRequestMethod() + " " + path + " " + params.keySet());
            String route = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
            while (route.startsWith("/")) {
                route = route.substring(1);
            }
            if (route.startsWith("HtmlFile/")) {
                send(ex, 200, "text/html; charset=utf-8", page(route.substring("HtmlFile/".length())));
                return;
            }
            byte[] file;
            JsonObject answer;
            synchronized (this) {
                file = download(route, params);
                answer = file == null ? answer(route, params, files) : null;
            }
            if (file != null) {
                sendBytes(ex, "application/octet-stream", file);
                return;
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", Routes.result(1003, "unknown path " + route).toString());
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (RuntimeException e) {
            note("error " + e);
            send(ex, 500, "application/json; charset=utf-8", Routes.result(1002, "server error").toString());
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        sendBytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        sendBytes(ex, 200, type, bytes);
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query string, then the body: multipart fields and files, a JSON object, or form fields. */
    private void readParams(HttpExchange ex, Map<String, String> params, Map<String, File> files) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, params);
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            readMultipart(body, type.substring(b + "boundary=".length()).trim(), params, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            readForm(text, params);
        }
    }

    private static void readForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // the app sends some values unencoded: keep them as they came
            }
            params.put(key, value);
        }
    }

    private void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, File> files)
            throws IOException {
        // ISO-8859-1 keeps every byte as one char, so file contents survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                File file = new File(uploads, UUID.randomUUID() + "-" + new File(fileName).getName());
                Files.write(file.toPath(), bytes);
                files.put(name, file);
            }
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private String page(String name) {
        JsonObject pages = data.getAsJsonObject("pages");
        String title = pages != null && pages.has(name) ? pages.get(name).getAsString() : name;
        return "<html><body><h1>" + title + "</h1></body></html>";
    }

    /** The answer to one request, or null for a path that no area serves. */
    private JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        for (Routes area : areas) {
            JsonObject answer = area.answer(route, p, files);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    private byte[] download(String route, Map<String, String> p) {
        if (route.startsWith("upload/")) {
            File file = new File(uploads, new File(route).getName());
            try {
                return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } catch (IOException e) {
                return null;
            }
        }
        for (Routes area : areas) {
            byte[] bytes = area.download(route, p);
            if (bytes != null) {
                return bytes;
            }
        }
        return null;
    }
}
