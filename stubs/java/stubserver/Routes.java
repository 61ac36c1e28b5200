/*
 * Part of the app server stand-in (see AppServer): what each area's routes share, the seed data and the
 * runners' accounts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One area's paths. The server asks each area in turn; the first answer that isn't null is sent. */
abstract class Routes {

    final AppServer server;
    /** All seed data (stubs/data/*.json, merged) and what the app posted since. */
    final JsonObject data;

    Routes(AppServer server) {
        this.server = server;
        this.data = server.data;
    }

    /** The JSON answer to one request, or null when the path isn't this area's. Runs one request at a time. */
    abstract JsonObject answer(String route, Map<String, String> p, Map<String, File> files);

    /** A file to send for a download path, or null when the path isn't this area's. */
    byte[] download(String route, Map<String, String> p) {
        return null;
    }

    void note(String line) {
        server.note(line);
    }

    /** Where an uploaded file can be fetched again. */
    String fileUrl(File upload) {
        return "http://files.example:9999/marathon/upload/" + upload.getName();
    }

    /** Every answer carries its result both as opResult and at the top level, as the app reads either. */
    static JsonObject result(int code, String message) {
        JsonObject op = new JsonObject();
        op.addProperty("retCode", code);
        op.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("opResult", op);
        r.addProperty("retCode", code);
        r.addProperty("message", message);
        return r;
    }

    static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (value.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- runs: the app posts seconds and
    // milliseconds, the seed data holds "hh:mm:ss" and "yyyy-MM-dd HH:mm:ss"

    /** A run's time in seconds. */
    static long seconds(String time) {
        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Math.round(decimal(part));
        }
        return seconds;
    }

    /** When a run ended, in milliseconds; 0 when it can't be read. */
    static long millis(String date) {
        try {
            return date.matches("\\d+") ? Long.parseLong(date) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day a run ended on, or null when it can't be read. */
    static LocalDate day(String date) {
        long millis = millis(date);
        return millis == 0 ? null : Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- users

    List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject userWhere(String key, String value) {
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
    JsonObject userByPhone(String phone) {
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

    JsonObject userByEmail(String email) {
        return userWhere("email", email);
    }

    JsonObject userByName(String name) {
        return userWhere("aliasName", name);
    }

    JsonObject userById(String id) {
        return userWhere("id", id);
    }

    JsonObject userByToken(String token) {
        return userWhere("token", token);
    }

    /** A runner's own invite code, which others may register with: the one in their record, else R and their id. */
    String inviteCode(JsonObject user) {
        JsonObject record = record(user);
        return record.has("code") ? str(record, "code") : "R" + str(user, "id");
    }

    JsonObject userByInviteCode(String code) {
        for (JsonObject user : users()) {
            if (inviteCode(user).equals(code)) {
                return user;
            }
        }
        return null;
    }

    /** A runner's runs, seeded and uploaded. */
    List<JsonObject> runs(JsonObject user) {
        List<JsonObject> runs = new ArrayList<>();
        if (user != null) {
            for (JsonElement e : data.getAsJsonArray("runs")) {
                if (str(e.getAsJsonObject(), "userId").equals(str(user, "id"))) {
                    runs.add(e.getAsJsonObject());
                }
            }
        }
        return runs;
    }

    // ---------------------------------------------------------------- each runner's record of the personal
    // area (coins, goods, gifts, photos...): data "personal", keyed by runner id

    /** This runner's record, made empty on first use. */
    JsonObject record(JsonObject user) {
        return object(data.getAsJsonObject("personal"), str(user, "id"));
    }

    int coins(JsonObject record) {
        return record.has("score") ? record.get("score").getAsInt() : 0;
    }

    /** Credit: 60, and 20 for each of the runner's photos that passed review. */
    int credit(JsonObject record) {
        int passed = 0;
        for (Map.Entry<String, JsonElement> photo : object(record, "photos").entrySet()) {
            passed += photo.getValue().getAsJsonObject().get("verify").getAsInt() == 2 ? 1 : 0;
        }
        return 60 + 20 * passed;
    }

    static JsonObject object(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }
}
