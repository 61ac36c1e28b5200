/*
 * Stand-in for the app's server (the "<name>.example:9999/marathon/..." hosts), which can't be had here.
 * One plain HTTP server on 127.0.0.1:9999, in memory, seeded from stubs/server-data.json; it keeps what
 * the app posts so that later reads return it (register, then log in). stubs/hosts maps the code's host
 * names to this machine. Run alone: java -cp ... stubserver.AppServer
 */
package stubserver;

import com.google.gson.JsonArray;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AppServer {

    public static final int PORT = 9999;
    private static final String PREFIX = "/marathon/";

    private final HttpServer http;
    private final JsonObject data;
    private final File uploads;
    private final SecureRandom random = new SecureRandom();
    /** phone number a code was sent to -> the code */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private int nextUserId;

    private AppServer(JsonObject data, int port) throws IOException {
        this.data = data;
        this.nextUserId = 10000 + users().size() + 1;
        this.uploads = Files.createTempDirectory("app-server-uploads").toFile();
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

    /** Starts a server seeded from the data file (system property app.server.data, else stubs/server-data.json). */
    public static AppServer start() throws IOException {
        String path = System.getProperty("app.server.data", "stubs/server-data.json");
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(new java.io.FileInputStream(path), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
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

    private void note(String line) {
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
            JsonObject answer;
            synchronized (this) {
                answer = answer(route, params, files);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", result(1003, "unknown path " + route).toString());
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (RuntimeException e) {
            note("error " + e);
            send(ex, 500, "application/json; charset=utf-8", result(1002, "server error").toString());
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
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

    // ---------------------------------------------------------------- answers

    /** The answer to one request, or null for a path this stand-in doesn't serve. */
    private JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "run/log/errorLogUpload": {
                File file = files.get("file");
                note("error log from " + p.get("id") + ": " + (file == null ? "no file" : file.length() + " bytes"));
                return result(file == null ? 1003 : 0, file == null ? "no file" : "ok");
            }
            case "run/log/addWithCoordinate": {
                // A finished run with its location file: kept under a new id.
                if (files.get("file") == null) {
                    return result(1003, "no route file");
                }
                if (!data.has("runs")) {
                    data.add("runs", new JsonArray());
                }
                JsonObject run = new JsonObject();
                String id = String.valueOf(data.getAsJsonArray("runs").size() + 1);
                run.addProperty("id", id);
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().equals("id") && !e.getKey().equals("token")) {
                        run.addProperty(e.getKey(), e.getValue());
                    }
                }
                data.getAsJsonArray("runs").add(run);
                note("run " + id + ": " + p.get("totalKils") + " km");
                JsonObject r = result(0, "ok");
                r.addProperty("id", id);
                return r;
            }
            case "eighteen/orderReplaceSignUp/findReplaceYearService": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject r = result(0, "ok");
                r.addProperty("result", str(data, "replaceSignUpService"));
                r.addProperty("isyearsignUp", user != null && user.has("yearSignUp") ? str(user, "yearSignUp") : "0");
                r.addProperty("orderPreId", user != null && user.has("orderPreId") ? str(user, "orderPreId") : "");
                return r;
            }
            case "users/login/emailLogin":
                return login(p.get("username"), p.get("pwd"));
            case "users/login/loginByType":
                return loginByType(p.get("type"), p.get("username"));
            case "im/getListInfo": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                JsonObject r = result(0, "ok");
                JsonArray all = new JsonArray();
                all.add(imInfo(user));
                r.add("findAllInfo", all);
                return r;
            }
            case "im/findDetailByOtherPeopleId": {
                JsonObject user = userWhere("id", p.get("id"));
                if (userByToken(p.get("token")) == null || user == null) {
                    return result(user == null ? 1003 : 101, user == null ? "no such runner" : "not logged in");
                }
                JsonObject info = new JsonObject();
                info.addProperty("uid", str(user, "id"));
                for (String key : new String[]{"aliasName", "sex", "city", "pic"}) {
                    info.addProperty(key, str(user, key));
                }
                for (String key : new String[]{"count", "creditScore", "maxtotalKils", "sumtotalKils", "minpace",
                        "timeconsum", "goodpoint", "score"}) {
                    info.addProperty(key, "0");
                }
                JsonArray all = new JsonArray();
                all.add(info);
                JsonObject r = result(0, "ok");
                r.add("Info", all);
                return r;
            }
            case "im/getInfoById": {
                JsonObject me = userByToken(p.get("token"));
                JsonObject user = userWhere("id", p.get("id"));
                if (me == null || user == null) {
                    return result(me == null ? 101 : 1003, me == null ? "not logged in" : "no such runner");
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"id", "aliasName", "sex", "pic"}) {
                    info.addProperty(key, str(user, key));
                }
                JsonObject remarks = me.getAsJsonObject("remarks");
                info.addProperty("friendUserAliasName", remarks != null && remarks.has(str(user, "id"))
                        ? remarks.get(str(user, "id")).getAsString() : "");
                JsonArray all = new JsonArray();
                all.add(info);
                JsonObject r = result(0, "ok");
                r.add("PersonInfo", all);
                return r;
            }
            case "im/setNickName": {
                JsonObject me = userByToken(p.get("token"));
                if (me == null || p.get("id") == null || p.get("nickName") == null) {
                    return result(me == null ? 101 : 1003, me == null ? "not logged in" : "id and nickName needed");
                }
                if (!me.has("remarks")) {
                    me.add("remarks", new JsonObject());
                }
                me.getAsJsonObject("remarks").addProperty(p.get("id"), p.get("nickName"));
                return result(0, "ok");
            }
            case "im/sendFriend":
                return runners(p.get("token"), "listUser");
            case "im/fujin":
                return runners(p.get("token"), "fujin");
            case "im/findSameCity":
            case "im/findSameMatchInfo":
                return runners(p.get("token"), "groupInfo");
            case "im/SearchWhere": {
                JsonObject r = result(userByToken(p.get("token")) == null ? 101 : 0, "ok");
                JsonArray groups = new JsonArray();
                String name = p.get("name");
                for (JsonObject user : users()) {
                    if (name == null || name.isEmpty() || str(user, "aliasName").contains(name)) {
                        groups.add(imInfo(user));
                    }
                }
                r.add("groupInfo", groups);
                return r;
            }
            case "matchInfo/phoneIsRegis":
                return result(userByPhone(p.get("phone")) == null ? 0 : 1, "ok");
            case "users/sendCode":
                return sendCode(p.get("phonenumber"), p.get("type"));
            case "users/phoneLogin": {
                String sent = codeFor(p.get("phonenumber"));
                boolean ok = sent != null && sent.equals(p.get("phonecode"));
                return result(ok ? 222 : 223, ok ? "verified" : "wrong code");
            }
            case "users/checkEmail":
                return userByEmail(p.get("email")) == null ? result(0, "ok") : result(1051, "e-mail already registered");
            case "users/checkAlisNameAndInvite": {
                // 1: the nickname is taken; 2: the invite code is unknown; flag "true" when both are fine
                String code = p.get("code");
                int check = userByName(p.get("name")) != null ? 1
                        : code != null && !code.isEmpty() && !contains(data.getAsJsonArray("inviteCodes"), code) ? 2 : 0;
                JsonObject r = result(check, check == 1 ? "nickname taken" : check == 2 ? "unknown invite code" : "ok");
                r.addProperty("flag", String.valueOf(check == 0));
                return r;
            }
            case "users/login/registerNewByEmail":
            case "users/login/phoneTeamAddContent":
                return register(route.endsWith("phoneTeamAddContent"), p, files.get("file"));
            case "users/login/addTeamContent": {
                JsonObject user = userById(p.get("id"));
                if (user == null) {
                    return result(101, "no such account");
                }
                profile(user, p, files.get("file"));
                return account(user);
            }
            case "users/login/resetPasswordByEmail": {
                JsonObject user = userByEmail(p.get("username"));
                if (user == null) {
                    return result(101, "no account with this e-mail");
                }
                note("password reset mail to " + p.get("username"));
                return result(0, "mail sent");
            }
            case "users/phoneForget": {
                JsonObject user = userByPhone(p.get("phonenumber"));
                if (user == null) {
                    return result(225, "no account with this number");
                }
                user.addProperty("pwd", p.get("pwd"));
                return result(300, "password changed");
            }
            case "users/loginOut": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                user.remove("token");
                note("logged out " + str(user, "id"));
                return result(0, "ok");
            }
            case "users/log/getExchangeMessage": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                JsonObject r = result(0, "ok");
                r.add("data", user.has("exchanges") ? user.getAsJsonArray("exchanges") : new JsonArray());
                return r;
            }
            case "users/log/getMarlaCurrency": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                JsonObject balance = new JsonObject();
                balance.addProperty("score", user.has("score") ? str(user, "score") : "0");
                balance.addProperty("exchangecount", user.has("exchanges") ? user.getAsJsonArray("exchanges").size() : 0);
                // the ways to earn coins, with how often this runner did each today
                JsonObject today = user.has("tasksToday") ? user.getAsJsonObject("tasksToday") : new JsonObject();
                JsonArray tasks = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("coinTasks")) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    task.addProperty("countDay", today.has(str(task, "id")) ? today.get(str(task, "id")).getAsInt() : 0);
                    tasks.add(task);
                }
                JsonObject r = result(0, "ok");
                r.add("result", balance);
                r.add("data", tasks);
                return r;
            }
            case "fifteen/matchMessage/log/getReplyByUser": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                // ten replies a page, newest first as seeded
                JsonArray all = user.has("replies") ? user.getAsJsonArray("replies") : new JsonArray();
                int from = 10 * Integer.parseInt(p.get("pageNo") == null ? "0" : p.get("pageNo"));
                JsonArray page = new JsonArray();
                for (int i = from; i >= 0 && i < all.size() && i < from + 10; i++) {
                    page.add(all.get(i));
                }
                JsonObject r = result(0, "ok");
                r.add("data", page);
                return r;
            }
            case "users/log/getAllGoodsModel": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                // the store's goods by category, marked as this runner's where bought
                JsonObject r = result(0, "ok");
                r.addProperty("score", user.has("score") ? str(user, "score") : "0");
                r.add("data", goodsByType(user, false));
                return r;
            }
            case "users/log/getPersonModelNew": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                // this runner's balances and the goods they own, by category
                JsonObject r = result(0, "ok");
                r.addProperty("score", user.has("score") ? str(user, "score") : "0");
                r.addProperty("money", str(user, "money"));
                r.addProperty("pic", str(user, "pic"));
                r.addProperty("count", "0");
                r.addProperty("lookcount", "0");
                r.add("data", goodsByType(user, true));
                r.add("sendModel", new JsonArray());
                return r;
            }
            case "users/findUserInfo": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"aliasName", "sex", "age", "height", "weight", "province", "city", "pic"}) {
                    info.addProperty(key, str(user, key));
                }
                JsonArray list = new JsonArray();
                list.add(info);
                JsonObject r = result(0, "ok");
                r.add("data", list);
                return r;
            }
            case "users/updatePersonInfo": {
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                String info = p.get("info") == null ? "" : p.get("info").trim();
                // type: 1 nickname, 2 sex, 3 age, 4 height, 5 weight, 7 "province,city"
                switch (String.valueOf(p.get("type"))) {
                    case "1": {
                        JsonObject other = userByName(info);
                        if (info.isEmpty() || (other != null && other != user)) {
                            return result(100, "nickname taken");
                        }
                        user.addProperty("aliasName", info);
                        break;
                    }
                    case "2":
                        user.addProperty("sex", info);
                        break;
                    case "3":
                        user.addProperty("age", info);
                        break;
                    case "4":
                        user.addProperty("height", info);
                        break;
                    case "5":
                        user.addProperty("weight", info);
                        break;
                    case "7": {
                        String[] place = info.split(",", 2);
                        user.addProperty("province", place[0]);
                        user.addProperty("city", place.length > 1 ? place[1] : place[0]);
                        break;
                    }
                    default:
                        return result(1003, "unknown type");
                }
                return result(0, "ok");
            }
            default:
                return null;
        }
    }

    /** The goods by category; status and result "1" on what this runner bought, "0" on the rest. */
    private JsonObject goodsByType(JsonObject user, boolean ownedOnly) {
        JsonArray owned = user.has("equipment") ? user.getAsJsonArray("equipment") : new JsonArray();
        JsonObject byType = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean mine = owned.contains(item.get("id"));
            if (ownedOnly && !mine) {
                continue;
            }
            item.addProperty("status", mine ? "1" : "0");
            item.addProperty("result", mine ? "1" : "0");
            String type = str(item, "typename");
            if (!byType.has(type)) {
                byType.add(type, new JsonArray());
            }
            byType.getAsJsonArray(type).add(item);
        }
        return byType;
    }

    private JsonObject sendCode(String phone, String type) {
        if (phone == null || phone.isEmpty()) {
            return result(221, "no number");
        }
        boolean registered = userByPhone(phone) != null;
        // type 1: registering (the number must be new); type 2: forgotten password (it must be known)
        if ("1".equals(type) == registered) {
            return result(225, registered ? "already registered" : "not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        note("SMS code for " + phone + ": " + code);
        return result(220, "sent");
    }

    /** The code sent to this number; the app checks with the number alone, without its area code. */
    private String codeFor(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().equals(phone) || e.getKey().endsWith(phone)) {
                return e.getValue();
            }
        }
        return null;
    }

    private JsonObject login(String username, String pwd) {
        JsonObject user = userByPhone(username);
        if (user == null) {
            user = userByEmail(username);
        }
        if (user == null) {
            return result(101, "no such account");
        }
        if (pwd == null || !pwd.equalsIgnoreCase(str(user, "pwd"))) {
            return result(102, "wrong password");
        }
        return account(user);
    }

    private JsonObject loginByType(String type, String openId) {
        if (openId == null || openId.isEmpty()) {
            return result(112, "no account from the platform");
        }
        JsonObject user = null;
        for (JsonObject u : users()) {
            if (openId.equals(str(u, "openId")) && String.valueOf(type).equals(str(u, "openType"))) {
                user = u;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            user = newUser();
            user.addProperty("openId", openId);
            user.addProperty("openType", String.valueOf(type));
        }
        JsonObject r = account(user);
        r.addProperty("flag", String.valueOf(isNew));
        JsonObject info = new JsonObject();
        info.addProperty("high", str(user, "height"));
        info.addProperty("weight", str(user, "weight"));
        r.add("info", info);
        return r;
    }

    private JsonObject register(boolean byPhone, Map<String, String> p, File avatar) {
        String phone = p.get("phonenumber");
        String email = p.get("username");
        if (byPhone ? userByPhone(phone) != null : userByEmail(email) != null) {
            return result(1051, "already registered");
        }
        if (userByName(p.get("aliasName")) != null) {
            return result(100, "nickname taken");
        }
        JsonObject user = newUser();
        if (byPhone) {
            user.addProperty("phone", phone);
        } else {
            user.addProperty("email", email);
        }
        user.addProperty("pwd", p.get("pwd"));
        profile(user, p, avatar);
        note("registered " + (byPhone ? phone : email) + " as " + str(user, "id"));
        JsonObject r = account(user);
        r.addProperty("username", byPhone ? str(user, "id") : email);
        return r;
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + (nextUserId++));
        user.addProperty("chatPwd", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("money", "0");
        user.addProperty("status", "0");
        data.getAsJsonArray("users").add(user);
        return user;
    }

    private void profile(JsonObject user, Map<String, String> p, File avatar) {
        for (String key : new String[]{"aliasName", "sex", "birthDate", "province", "city", "height", "weight"}) {
            if (p.get(key) != null) {
                user.addProperty(key, p.get(key));
            }
        }
        if (avatar != null) {
            user.addProperty("pic", "http://files.example:9999/marathon/upload/" + avatar.getName());
        }
    }

    /** A logged-in account: what LoginResult and RegisterByEmail read. A new token each time. */
    private JsonObject account(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject r = result(0, "ok");
        r.addProperty("id", str(user, "id"));
        r.addProperty("pwd", str(user, "chatPwd"));
        r.addProperty("token", token);
        r.addProperty("high", str(user, "height"));
        r.addProperty("weight", str(user, "weight"));
        r.addProperty("status", str(user, "status"));
        r.addProperty("money", str(user, "money"));
        r.addProperty("groupstatus", "0");
        r.addProperty("groupId", "");
        r.addProperty("imgroupId", "");
        return r;
    }

    private JsonObject imInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(user, "id"));
        info.addProperty("aliasName", str(user, "aliasName"));
        info.addProperty("pic", str(user, "pic"));
        info.addProperty("groupId", "");
        info.addProperty("count", 0);
        return info;
    }

    /**
     * The runners the find-runner pages suggest (friends, nearby, same city, same match): every other
     * registered user, under the list name that page reads.
     */
    private JsonObject runners(String token, String listName) {
        JsonObject me = userByToken(token);
        if (me == null) {
            return result(101, "not logged in");
        }
        JsonArray list = new JsonArray();
        for (JsonObject user : users()) {
            if (str(user, "id").equals(str(me, "id"))) {
                continue;
            }
            JsonObject runner = imInfo(user);
            runner.addProperty("userId", str(user, "id"));
            for (String key : new String[]{"sex", "age", "province", "city", "totalKils"}) {
                runner.addProperty(key, str(user, key));
            }
            list.add(runner);
        }
        JsonObject r = result(0, "ok");
        r.add(listName, list);
        return r;
    }

    /** Every answer carries its result both as opResult and at the top level, as the app reads either. */
    private static JsonObject result(int code, String message) {
        JsonObject op = new JsonObject();
        op.addProperty("retCode", code);
        op.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("opResult", op);
        r.addProperty("retCode", code);
        r.addProperty("message", message);
        return r;
    }

    // ---------------------------------------------------------------- users

    private List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject userWhere(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject user : users()) {
            if (value.equalsIgnoreCase(str(user, key))) {
                return user;
            }
        }
        return null;
    }

    /** A number matches with or without its area code, as the app sends both. */
    private JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JsonObject user : users()) {
            String own = str(user, "phone");
            if (!own.isEmpty() && (own.equals(phone) || phone.endsWith(own) || own.endsWith(phone))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        return userWhere("email", email);
    }

    private JsonObject userByName(String name) {
        return userWhere("aliasName", name);
    }

    private JsonObject userById(String id) {
        return userWhere("id", id);
    }

    private JsonObject userByToken(String token) {
        return userWhere("token", token);
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (value.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
