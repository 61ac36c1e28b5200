/*
 * Part of the app server stand-in (see AppServer): the Match tab, browsing, a match's page, comments and sign-up (matches M1-M9).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class MatchRoutes extends Routes {

    MatchRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        String lang = lang(p.get("lang"));
        switch (route) {
            case "run/log/loadmatchInfo": {
                // the place menu: "all" first, then each province with "all" and its cities
                JsonArray info = new JsonArray();
                info.add(menuEntry("0", all(lang), menuLevel("0", all(lang))));
                for (JsonObject place : list(data, "matchPlaces")) {
                    JsonArray level = menuLevel(str(place, "id"), all(lang));
                    for (JsonObject city : list(place, "cities")) {
                        level.addAll(menuLevel(str(city, "id"), name(city, "name_", lang)));
                    }
                    info.add(menuEntry(str(place, "id"), name(place, "name_", lang), level));
                }
                JsonObject r = result(0, "ok");
                r.add("Info", info);
                return r;
            }
            case "fifteen/load/log/loadLatelyThreeYear": {
                // the latest three years that have matches, newest first
                TreeSet<Integer> years = new TreeSet<>();
                for (JsonObject match : list(data, "matches")) {
                    years.add(Integer.parseInt(str(match, "matchDate").substring(0, 4)));
                }
                JsonArray latest = new JsonArray();
                for (Integer year : years.descendingSet()) {
                    if (latest.size() < 3) {
                        latest.add(year);
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("data", latest);
                return r;
            }
            case "matchInfo/log/matchInfobanner": {
                JsonArray banner = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("matchBanner")) {
                    JsonObject match = match(id.getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(match, "id"));
                    // the banner shows matchName_cn whatever the language: it holds the asked one
                    row.addProperty("matchName_cn", name(match, "matchName_", lang));
                    row.addProperty("matchName_zh", str(match, "matchName_zh"));
                    row.addProperty("matchName_en", str(match, "matchName_en"));
                    row.addProperty("matchDate", str(match, "matchDate"));
                    row.addProperty("endDate", str(match, "signUpEnd"));
                    row.addProperty("province", placeNames(match, lang)[0]);
                    row.addProperty("icon", str(match, "icon"));
                    banner.add(row);
                }
                JsonObject r = result(0, "ok");
                r.add("matchbanner", banner);
                return r;
            }
            case "matchInfo/log/matchInfosByWhere2": {
                // pages count from 1 here; addressId is a province's or a city's id, title part of a name
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject match : list(data, "matches")) {
                    if ((any(p.get("addressId")) || places(match).contains(p.get("addressId"))) && named(match, p.get("title"))
                            && str(match, "matchDate").contains(p.getOrDefault("month", ""))) {
                        found.add(match);
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("data", searchRows(page(found, num(p.get("pageNo"), 1) - 1), lang));
                return r;
            }
            default:
                return null;
        }
    }

    static final int PAGE = 5;

    /** "cn" for simplified Chinese, "en" for English, else "zh" (traditional), as the app's lang values ask. */
    static String lang(String lang) {
        return "zh-cn".equals(lang) ? "cn" : lang != null && lang.startsWith("en") ? "en" : "zh";
    }

    static String name(JsonObject o, String prefix, String lang) {
        return str(o, prefix + lang);
    }

    static String all(String lang) {
        return "en".equals(lang) ? "All" : "全部";
    }

    static int num(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> all, int pageNo) {
        int from = Math.max(0, pageNo) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    JsonObject match(String id) {
        for (JsonObject match : list(data, "matches")) {
            if (str(match, "id").equals(id)) {
                return match;
            }
        }
        return null;
    }

    private static JsonObject menuEntry(String id, String name, JsonArray level) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("name", name);
        entry.add("level", level);
        return entry;
    }

    private static JsonArray menuLevel(String id, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("level", "2");
        entry.addProperty("name", name);
        JsonArray level = new JsonArray();
        level.add(entry);
        return level;
    }

    /** The ids of the match's province and city in the place menu, and the city's names. */
    List<String> places(JsonObject match) {
        List<String> places = new ArrayList<>();
        for (JsonObject place : list(data, "matchPlaces")) {
            if (str(place, "name_en").equals(str(match, "province"))) {
                places.add(str(place, "id"));
                for (JsonObject city : list(place, "cities")) {
                    if (str(city, "name_en").equals(str(match, "city"))) {
                        places.addAll(List.of(str(city, "id"), str(city, "name_en"), str(city, "name_cn"), str(city, "name_zh")));
                    }
                }
            }
        }
        return places;
    }

    /** The match's province and city in the asked language, as the place menu names them. */
    String[] placeNames(JsonObject match, String lang) {
        String[] names = {str(match, "province"), str(match, "city")};
        for (JsonObject place : list(data, "matchPlaces")) {
            if (str(place, "name_en").equals(names[0])) {
                for (JsonObject city : list(place, "cities")) {
                    if (str(city, "name_en").equals(names[1])) {
                        names[1] = name(city, "name_", lang);
                    }
                }
                names[0] = name(place, "name_", lang);
            }
        }
        return names;
    }

    /** No choice: absent, empty or "0" (the menus' "all"). */
    static boolean any(String choice) {
        return choice == null || choice.isEmpty() || "0".equals(choice);
    }

    static boolean named(JsonObject match, String key) {
        if (key == null || key.trim().isEmpty()) {
            return true;
        }
        String k = key.trim().toLowerCase();
        for (String field : new String[]{"matchName_en", "matchName_cn", "matchName_zh", "city", "province"}) {
            if (str(match, field).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Rows as the match lists read them (MatchSearchBean). */
    JsonArray searchRows(List<JsonObject> matches, String lang) {
        JsonArray rows = new JsonArray();
        for (JsonObject match : matches) {
            JsonObject row = new JsonObject();
            row.addProperty("id", match.get("id").getAsInt());
            // the list shows matchName_zh for "zh-hk" and matchName_cn otherwise: it holds the asked language
            row.addProperty("matchName_cn", name(match, "matchName_", lang));
            row.addProperty("matchName_zh", str(match, "matchName_zh"));
            row.addProperty("icon", str(match, "icon"));
            String[] place = placeNames(match, lang);
            row.addProperty("province", place[0]);
            row.addProperty("city", place[1]);
            row.addProperty("matchDate", str(match, "matchDate"));
            row.add("totalKils", match.get("totalKils"));
            rows.add(row);
        }
        return rows;
    }
}
