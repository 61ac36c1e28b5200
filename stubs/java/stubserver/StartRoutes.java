/*
 * Part of the app server stand-in (see AppServer): start, log-in, registration and passwords (area A), the error log,
 * the app's releases and start-up adverts, and the running advice articles.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

/**
 * Answers the app's start-up, log-in, registration, password, release, advert and advice routes
 * from the shared data, and `answer` gives null for any route it does not know. Accounts are JSON
 * objects in the data's "users" array: `newUser` appends to that array, with ids counted on from
 * one above the highest id found when the object is built. SMS codes are kept only in an in-memory
 * map, and `codeFor` also matches a stored number that merely ends with the number asked for. Each
 * successful log-in or registration goes through `account`, which stores a fresh token on the
 * user. `download` gives a short text in place of an app package, and a generated one-colour PNG
 * for `pic/RRGGBB.png`.
 */
class StartRoutes extends Routes {

    private final SecureRandom random = new SecureRandom();
    /** phone number a code was sent to -> the code */
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextUserId;

    StartRoutes(AppServer server) {
        super(server);
        for (JsonObject user : users()) {
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(user, "id")) + 1);
        }
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "run/log/errorLogUpload": {
                File file = files.get("file");
                note("error log from " + p.get("id") + ": " + (file == null ? "no file" : file.length() + " bytes"));
                return result(file == null ? 1003 : 0, file == null ? "no file" : "ok");
            }
            case "users/login/emailLogin":
                return login(p);
            case "users/login/loginByType":
                return loginByType(p);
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
                        : code != null && !code.isEmpty() && userByInviteCode(code) == null
                        && inviteGroup(code) == null ? 2 : 0;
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
                return invited(user, p.get("code"));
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
            case "apps/appdownload": {
                // the newest release and where its package is fetched
                JsonObject release = latestRelease();
                JsonObject info = new JsonObject();
                info.addProperty("versionId", str(release, "versionId"));
                info.addProperty("url", "http://api.example:9999/marathon/apps/package/runderful-" + str(release, "versionId") + ".apk");
                info.add("contents", release.get("contents"));
                info.addProperty("date", str(release, "date"));
                JsonObject r = result(0, "ok");
                r.add("info", info);
                return r;
            }
            case "menu/getsplashPages1": {
                // the start-up advert for the runner's city, else the one for everywhere (city "")
                JsonObject user = userByToken(p.get("token"));
                if (user == null) {
                    return result(101, "not logged in");
                }
                JsonObject advert = null;
                for (JsonElement e : data.getAsJsonArray("adverts")) {
                    String city = str(e.getAsJsonObject(), "city");
                    if (city.equals(str(user, "city")) || city.isEmpty() && advert == null) {
                        advert = e.getAsJsonObject();
                    }
                }
                JsonObject r = result(0, "ok");
                for (String key : new String[]{"id", "title", "status", "content", "targetUrl"}) {
                    r.addProperty(key, str(advert, key));
                }
                r.addProperty("url", str(advert, "picture"));
                return r;
            }
            case "advice/getAdviceType": {
                JsonObject r = result(0, "ok");
                r.add("adviceTypeInfo", data.getAsJsonArray("adviceTypes"));
                return r;
            }
            case "advice/getAdviceInfo":
                return adviceInfo(p.get("id"), p.get("pageNo"));
            default:
                return null;
        }
    }

    /** A release's package (a placeholder: the app installs only a package signed as itself), or a picture. */
    @Override
    byte[] download(String route, Map<String, String> p) {
        if (route.startsWith("apps/package/runderful-")) {
            String version = route.substring("apps/package/runderful-".length()).replace(".apk", "");
            for (JsonElement e : data.getAsJsonArray("appReleases")) {
                if (version.equals(str(e.getAsJsonObject(), "versionId"))) {
                    return ("Runderful " + version + "\n" + e.getAsJsonObject().get("contents")).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (route.matches("pic/[0-9A-Fa-f]{6}\\.png")) {
            return picture(Integer.parseInt(route.substring(4, 10), 16));
        }
        return null;
    }

    private JsonObject latestRelease() {
        JsonObject latest = null;
        for (JsonElement e : data.getAsJsonArray("appReleases")) {
            if (latest == null || str(e.getAsJsonObject(), "date").compareTo(str(latest, "date")) > 0) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    /** A plain picture of one colour, as the adverts and articles show (pic/RRGGBB.png). */
    private static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * One page (8 rows) of a kind's advice articles, newest first, each row joined with its kind as AdviceInfo
     * reads it (the kind's id as "id", the article's as "id1"); the banner shows the kind's most liked three.
     */
    private JsonObject adviceInfo(String typeId, String pageNo) {
        JsonObject type = null;
        for (JsonElement e : data.getAsJsonArray("adviceTypes")) {
            if (str(e.getAsJsonObject(), "id").equals(typeId)) {
                type = e.getAsJsonObject();
            }
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("adviceArticles")) {
            if (type != null && str(e.getAsJsonObject(), "typeId").equals(typeId)) {
                articles.add(e.getAsJsonObject());
            }
        }
        articles.sort(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed());
        int page = pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        JsonArray rows = new JsonArray();
        for (JsonObject article : articles.subList(Math.min((page - 1) * 8, articles.size()), Math.min(page * 8, articles.size()))) {
            JsonObject row = article.deepCopy();
            row.remove("typeId");
            row.addProperty("id1", str(article, "id"));
            row.addProperty("id", typeId);
            for (String lang : new String[]{"cn", "zh", "en"}) {
                row.addProperty("adviceTypeName_" + lang, str(type, "adviceTypeName_" + lang));
            }
            rows.add(row);
        }
        articles.sort(Comparator.comparing((JsonObject a) -> Integer.parseInt(str(a, "goodcount"))).reversed());
        JsonArray banner = new JsonArray();
        for (JsonObject article : articles.subList(0, Math.min(3, articles.size()))) {
            JsonObject picture = new JsonObject();
            picture.addProperty("icon", str(article, "icon"));
            banner.add(picture);
        }
        JsonObject r = result(0, "ok");
        r.add("gunDong", banner);
        r.add("adviceInfo", rows);
        return r;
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

    private JsonObject login(Map<String, String> p) {
        JsonObject user = userByPhone(p.get("username"));
        if (user == null) {
            user = userByEmail(p.get("username"));
        }
        if (user == null) {
            return result(101, "no such account");
        }
        if (p.get("pwd") == null || !p.get("pwd").equalsIgnoreCase(str(user, "pwd"))) {
            return result(102, "wrong password");
        }
        keepPosition(user, p);
        return account(user);
    }

    /** Where the app says the runner is as he logs in (position_x, position_y), which nearby runners are found from. */
    private static void keepPosition(JsonObject user, Map<String, String> p) {
        for (String key : new String[]{"position_x", "position_y"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                user.addProperty(key, p.get(key));
            }
        }
    }

    private JsonObject loginByType(Map<String, String> p) {
        String type = p.get("type");
        String openId = p.get("username");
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
        keepPosition(user, p);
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
        JsonObject r = invited(user, p.get("code"));
        r.addProperty("username", byPhone ? str(user, "id") : email);
        return r;
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextUserId++));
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
            user.addProperty("pic", fileUrl(avatar));
        }
    }

    /** The run group (stubs/data/chat.json) whose invite code this is, or null. */
    private JsonObject inviteGroup(String code) {
        for (JsonElement e : data.getAsJsonArray("chatGroups")) {
            if (code != null && !code.isEmpty() && code.equals(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A registered account, answered from the invite code it posted: a runner's code brings the new runner
     * the invite reward (groupstatus 2), a run group's code the group's invitation (groupstatus 1, with its
     * ids), status 1 for either. No code or an unknown one: a plain account.
     */
    private JsonObject invited(JsonObject user, String code) {
        JsonObject group = inviteGroup(code);
        boolean byRunner = group == null && userByInviteCode(code) != null;
        if (byRunner) {
            user.addProperty("money", str(data, "inviteReward"));
        }
        if (byRunner || group != null) {
            user.addProperty("status", "1");
        }
        JsonObject r = account(user);
        if (byRunner || group != null) {
            r.addProperty("groupstatus", byRunner ? "2" : "1");
        }
        if (group != null) {
            r.addProperty("groupId", str(group, "id"));
            r.addProperty("imgroupId", str(group, "IMGroupID"));
        }
        return r;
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
}
