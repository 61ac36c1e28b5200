/*
 * Part of the app server stand-in (see AppServer): the Match tab, browsing, searching, the calendar, news, a match's page, its scores and comments.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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

            case "fifteen/matchMessage/log/findMatchHomePage": {
                // the coming matches (all of them once none is to come); nearby by distance when the position is known
                List<JsonObject> coming = byDate(list(data, "matches"));
                if (!LocalDate.parse(str(coming.get(0), "matchDate")).isBefore(LocalDate.now())) {
                    coming.removeIf(m -> LocalDate.parse(str(m, "matchDate")).isBefore(LocalDate.now()));
                }
                double[] here = position(p.get("positionX"), p.get("positionY"));
                List<JsonObject> nearby = new ArrayList<>(coming);
                if (here != null) {
                    nearby.sort(Comparator.comparingDouble(m -> distance(here, m)));
                }
                List<JsonObject> travel = new ArrayList<>();
                for (JsonObject match : coming) {
                    if (match.has("travalDesc_en")) {
                        travel.add(match);
                    }
                }
                List<JsonObject> hot = new ArrayList<>(coming);
                hot.sort(Comparator.comparingInt(m -> -wishCount(m) - remarksOf(str(m, "id")).size()));
                JsonArray hotRows = new JsonArray();
                for (JsonObject match : hot.subList(0, Math.min(PAGE, hot.size()))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", match.get("id").getAsInt());
                    row.addProperty("matchName", name(match, "matchName_", lang));
                    row.addProperty("remark", placeNames(match, lang)[1] + " " + str(match, "matchDate"));
                    row.addProperty("icon", str(match, "icon"));
                    hotRows.add(row);
                }
                JsonObject home = new JsonObject();
                home.add("nearbyList", cards(nearby.subList(0, Math.min(PAGE, nearby.size())), lang));
                home.add("travelList", cards(travel, lang));
                home.add("hotList", hotRows);
                home.add("newsList", news(0, lang));
                JsonObject r = result(0, "ok");
                r.add("data", home);
                return r;
            }
            case "fifteen/matchMessage/log/findMatchByWhere":
                return findMatchByWhere(p, lang);
            case "fifteen/matchMessage/log/findMatchHotSearch": {
                // the words searched most, most first
                List<Map.Entry<String, JsonElement>> words = new ArrayList<>(data.getAsJsonObject("matchHotKeywords").entrySet());
                words.sort(Comparator.comparingInt(e -> -e.getValue().getAsInt()));
                JsonArray hot = new JsonArray();
                for (Map.Entry<String, JsonElement> word : words.subList(0, Math.min(8, words.size()))) {
                    hot.add(word.getKey());
                }
                JsonObject r = result(0, "ok");
                r.add("data", hot);
                return r;
            }
            case "fifteen/matchMessage/log/matchCalender": {
                // the matches of that month (of any year), of the area (0: all) and project kind (0: all), by day
                int month = num(p.get("month"), 0);
                int area = num(p.get("areaType"), 0);
                int kind = num(p.get("projectType"), 0);
                Map<String, JsonArray> days = new TreeMap<>();
                for (JsonObject match : list(data, "matches")) {
                    if (LocalDate.parse(str(match, "matchDate")).getMonthValue() == month
                            && (area == 0 || area == area(match)) && (kind == 0 || isKind(match, kind))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", match.get("id").getAsInt());
                        row.addProperty("matchName", name(match, "matchName_", lang));
                        row.addProperty("city", placeNames(match, lang)[1]);
                        row.addProperty("matchDate", str(match, "matchDate"));
                        row.addProperty("endDate", str(match, "signUpEnd"));
                        row.addProperty("totalKils_cn", String.join("/", strings(match.getAsJsonArray("totalKils"))) + " km");
                        row.addProperty("icon2", str(match, "icon"));
                        days.computeIfAbsent(str(match, "matchDate"), d -> new JsonArray()).add(row);
                    }
                }
                JsonArray calendar = new JsonArray();
                for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("date", day.getKey());
                    entry.add("list", day.getValue());
                    calendar.add(entry);
                }
                JsonObject r = result(0, "ok");
                r.add("data", calendar);
                return r;
            }
            case "fifteen/matchMessage/log/selectMatchNewsPage": {
                JsonObject r = result(0, "ok");
                r.add("data", news(num(p.get("pageNo"), 0), lang));
                return r;
            }
            case "fifteen/matchMessage/log/findMatchAllRemarkNew":
                return matchPage(match(p.get("matchInfoId")), userByToken(p.get("token")), lang);
            case "fifteen/matchMessage/log/findMatchComprehensiveScore": {
                JsonObject match = match(p.get("matchId"));
                if (match == null) {
                    return result(1, "no such match");
                }
                JsonObject user = userByToken(p.get("token"));
                JsonObject scores = new JsonObject();
                int[] sums = new int[4];
                int count = 0;
                boolean scored = false;
                for (JsonObject score : list(data, "matchScores")) {
                    if (str(score, "matchId").equals(str(match, "id"))) {
                        for (int i = 0; i < 4; i++) {
                            sums[i] += score.get(SCORE_PARTS[i]).getAsInt();
                        }
                        count++;
                        scored |= user != null && str(score, "userId").equals(str(user, "id"));
                    }
                }
                // stars count two points each, as the page shows scores out of ten
                for (int i = 0; i < 4; i++) {
                    scores.addProperty(SCORE_PARTS[i], tenths(count == 0 ? 0 : 2.0 * sums[i] / count));
                }
                scores.addProperty("comprehensiveScore", comprehensiveScore(str(match, "id")));
                scores.addProperty("scorePersonCount", String.valueOf(count));
                JsonArray remarks = new JsonArray();
                for (JsonObject remark : remarksOf(str(match, "id"))) {
                    remarks.add(remarkRow(remark, user));
                }
                JsonObject comprehensive = new JsonObject();
                comprehensive.addProperty("total", String.valueOf(remarks.size()));
                comprehensive.add("remarkList", remarks);
                comprehensive.add("scoreMap", scores);
                JsonObject r = result(0, "ok");
                r.add("comprehensiveData", comprehensive);
                r.addProperty("payscore", scored ? "1" : "0");
                return r;
            }
            case "fifteen/matchMessage/log/addMatchScore": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject match = match(p.get("matchId"));
                if (user == null || match == null) {
                    return result(user == null ? 101 : 1, user == null ? "not logged in" : "no such match");
                }
                // one score per runner and match: a new one takes the old one's place
                JsonArray scores = data.getAsJsonArray("matchScores");
                for (int i = scores.size() - 1; i >= 0; i--) {
                    JsonObject old = scores.get(i).getAsJsonObject();
                    if (str(old, "matchId").equals(str(match, "id")) && str(old, "userId").equals(str(user, "id"))) {
                        scores.remove(i);
                    }
                }
                JsonObject score = new JsonObject();
                score.addProperty("matchId", match.get("id").getAsInt());
                score.addProperty("userId", str(user, "id"));
                for (String part : SCORE_PARTS) {
                    int stars = num(p.get(part), 0);
                    if (stars < 1 || stars > 5) {
                        return result(1, "each part takes one to five stars");
                    }
                    score.addProperty(part, stars);
                }
                scores.add(score);
                return result(0, "ok");
            }
            case "fifteen/matchMessage/log/addMatchRemark": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject match = match(p.get("matchId"));
                String content = p.getOrDefault("content", "").trim();
                if (user == null || match == null || content.isEmpty()) {
                    return result(user == null ? 101 : 1, user == null ? "not logged in" : "no such match or no text");
                }
                JsonObject remark = new JsonObject();
                remark.addProperty("id", nextId("matchRemarks"));
                remark.addProperty("matchId", match.get("id").getAsInt());
                remark.addProperty("userId", str(user, "id"));
                remark.addProperty("content", content);
                remark.addProperty("createdate", now());
                remark.add("praisers", new JsonArray());
                remark.add("replies", new JsonArray());
                data.getAsJsonArray("matchRemarks").add(remark);
                return result(0, "ok");
            }
            case "fifteen/matchMessage/log/addMatchReply": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject remark = remark(p.get("remarkId"));
                String content = p.getOrDefault("replycontent", "").trim();
                if (user == null || remark == null || content.isEmpty()) {
                    return result(user == null ? 101 : 1, user == null ? "not logged in" : "no such comment or no text");
                }
                int id = 0;
                for (JsonObject other : list(data, "matchRemarks")) {
                    for (JsonObject reply : list(other, "replies")) {
                        id = Math.max(id, reply.get("id").getAsInt());
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("id", id + 1);
                reply.addProperty("userId", str(user, "id"));
                reply.addProperty("replycontent", content);
                reply.addProperty("createdate", now());
                remark.getAsJsonArray("replies").add(reply);
                // the comment's author finds the reply in the message centre, newest first
                JsonObject author = userById(str(remark, "userId"));
                if (author != null && author != user) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("createdate", str(reply, "createdate"));
                    notice.addProperty("aliasName", str(user, "aliasName"));
                    notice.addProperty("matchid", str(remark, "matchId"));
                    notice.addProperty("remarkid", str(remark, "id"));
                    notice.addProperty("pic", str(user, "pic"));
                    notice.addProperty("replycontent", content);
                    notice.addProperty("nolook", 1);
                    JsonArray replies = author.has("replies") ? author.getAsJsonArray("replies") : new JsonArray();
                    JsonArray newest = new JsonArray();
                    newest.add(notice);
                    newest.addAll(replies);
                    author.add("replies", newest);
                }
                return result(0, "ok");
            }
            case "fifteen/matchMessage/log/findMatchReplyByRemarkId": {
                JsonObject remark = remark(p.get("remarkId"));
                if (remark == null) {
                    return result(1, "no such comment");
                }
                JsonObject user = userByToken(p.get("token"));
                JsonObject author = userById(str(remark, "userId"));
                JsonObject head = new JsonObject();
                head.addProperty("aliasName", author == null ? "" : str(author, "aliasName"));
                head.addProperty("pic", author == null ? "" : str(author, "pic"));
                head.addProperty("createDate", str(remark, "createdate"));
                head.addProperty("content", str(remark, "content"));
                List<JsonObject> replies = list(remark, "replies");
                JsonArray rows = new JsonArray();
                for (JsonObject reply : page(replies, num(p.get("pageNo"), 0))) {
                    rows.add(replyRow(reply));
                }
                JsonObject comprehensive = new JsonObject();
                comprehensive.addProperty("replyTotal", String.valueOf(replies.size()));
                comprehensive.addProperty("matchName", name(match(str(remark, "matchId")), "matchName_", lang));
                comprehensive.addProperty("praiseCount", String.valueOf(remark.getAsJsonArray("praisers").size()));
                comprehensive.addProperty("isNotPraise", praised(remark, user) ? "1" : "0");
                comprehensive.add("remark", head);
                comprehensive.add("replyList", rows);
                JsonObject r = result(0, "ok");
                r.add("comprehensiveData", comprehensive);
                return r;
            }
            case "fifteen/matchMessage/log/modifyMatchUseful": {
                // a like, or taking one's like back
                JsonObject user = userByToken(p.get("token"));
                JsonObject remark = remark(p.get("remarkId"));
                if (user == null || remark == null) {
                    return result(user == null ? 101 : 1, user == null ? "not logged in" : "no such comment");
                }
                JsonArray praisers = remark.getAsJsonArray("praisers");
                if (!praisers.remove(new JsonPrimitive(str(user, "id")))) {
                    praisers.add(str(user, "id"));
                }
                JsonObject r = result(0, "ok");
                r.addProperty("praiseCount", praisers.size());
                return r;
            }
            case "fifteen/matchMessage/log/delMatchRemark": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject remark = remark(p.get("remarkId"));
                if (user == null || remark == null) {
                    return result(user == null ? 101 : 1, user == null ? "not logged in" : "no such comment");
                }
                if (!str(remark, "userId").equals(str(user, "id"))) {
                    return result(102, "only its author deletes a comment");
                }
                data.getAsJsonArray("matchRemarks").remove(remark);
                return result(0, "ok");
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

    static final String[] SCORE_PARTS = {"serviceScore", "matchSceneScore", "matchExperienceScore", "costPerformanceScore"};

    /** EventForecast's and EventForecastSearch's list, filtered, sorted and paged as they ask. */
    private JsonObject findMatchByWhere(Map<String, String> p, String lang) {
        String name = p.get("name");
        if (name != null && !name.trim().isEmpty()) {
            // what runners search for makes the hot keywords
            JsonObject words = data.getAsJsonObject("matchHotKeywords");
            words.addProperty(name.trim(), words.has(name.trim()) ? words.get(name.trim()).getAsInt() + 1 : 1);
        }
        String sorting = p.getOrDefault("recommendSorting", "");
        String provinceId = p.get("provinceId");
        double[] here = position(p.get("positionx"), p.get("positiony"));
        boolean near = "-1".equals(provinceId) && here != null;
        int kind = num(p.get("classification"), 1) - 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject match : byDate(list(data, "matches"))) {
            boolean keep = named(match, name)
                    && (kind < 1 || isKind(match, kind))
                    && ("1".equals(p.get("areaId")) ? area(match) <= 2 : !"2".equals(p.get("areaId")) || area(match) > 2)
                    && (any(provinceId) || "-1".equals(provinceId) || places(match).contains(provinceId))
                    && (any(p.get("cityName")) || places(match).contains(p.get("cityName")))
                    && inDates(match, p)
                    && (!"2".equals(sorting) || free(match))
                    && (!"3".equals(sorting) || open(match))
                    && (!"4".equals(sorting) || match.has("travalDesc_en"));
            if (keep) {
                found.add(match);
            }
        }
        if (near) {
            found.sort(Comparator.comparingDouble(m -> distance(here, m)));
        } else if ("5".equals(sorting)) {
            found.sort(Comparator.comparingInt(m -> -wishCount(m)));
        }
        JsonArray rows = searchRows(page(found, num(p.get("pageNo"), 0)), lang);
        for (JsonElement row : rows) {
            JsonObject r = row.getAsJsonObject();
            JsonObject match = match(str(r, "id"));
            r.addProperty("result", free(match) ? 1 : open(match) ? 2 : 0);
            r.addProperty("comprehensiveScore", comprehensiveScore(str(match, "id")));
            r.addProperty("isTravalRuner", match.has("travalDesc_en") ? 1 : 0);
            r.addProperty("travalDesc", name(match, "travalDesc_", lang));
            if (here != null) {
                r.addProperty("kils", String.valueOf(Math.round(distance(here, match))));
            }
        }
        JsonObject r = result(0, "ok");
        r.add("data", rows);
        return r;
    }

    /** dateId 2: this week, next week or next month (dateType 1-3); dateId 3: the year and month given. */
    static boolean inDates(JsonObject match, Map<String, String> p) {
        LocalDate date = LocalDate.parse(str(match, "matchDate"));
        LocalDate today = LocalDate.now();
        if ("2".equals(p.get("dateId"))) {
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            switch (p.getOrDefault("dateType", "")) {
                case "1":
                    return !date.isBefore(monday) && date.isBefore(monday.plusWeeks(1));
                case "2":
                    return !date.isBefore(monday.plusWeeks(1)) && date.isBefore(monday.plusWeeks(2));
                case "3":
                    return YearMonth.from(date).equals(YearMonth.from(today).plusMonths(1));
                default:
                    return true;
            }
        }
        if ("3".equals(p.get("dateId"))) {
            return (any(p.get("year")) || String.valueOf(date.getYear()).equals(p.get("year")))
                    && (any(p.get("month")) || date.getMonthValue() == num(p.get("month"), 0));
        }
        return true;
    }

    /** A match's page (MatchInfoDetail): the match, prices, packages, score, top two comments, wish and pages. */
    private JsonObject matchPage(JsonObject match, JsonObject user, String lang) {
        if (match == null) {
            return result(1, "no such match");
        }
        String id = str(match, "id");
        String[] place = placeNames(match, lang);
        JsonObject info = new JsonObject();
        info.addProperty("matchName", name(match, "matchName_", lang));
        for (String field : new String[]{"matchName_en", "matchName_cn", "matchName_zh", "matchDate", "icon", "healthFlag"}) {
            info.addProperty(field, str(match, field));
        }
        info.addProperty("provinceName", place[0]);
        info.addProperty("city", place[1]);
        info.addProperty("endDate", str(match, "signUpEnd"));
        info.addProperty("totalKils", String.join("/", strings(match.getAsJsonArray("totalKils"))));
        info.addProperty("status", open(match) ? "1" : "0");
        // "2": a match abroad, entered with a passport rather than an identity card
        info.addProperty("flag1", area(match) == 1 ? "1" : "2");
        JsonArray prices = new JsonArray();
        JsonArray packages = new JsonArray();
        for (JsonObject project : list(match, "projects")) {
            JsonObject price = new JsonObject();
            price.addProperty("name", str(project, "projectname"));
            price.addProperty("price", str(project, "price"));
            price.addProperty("price_paypal", str(project, "dollar"));
            prices.add(price);
            JsonObject pack = new JsonObject();
            pack.addProperty("mess", str(project, "projectname"));
            pack.addProperty("renminbi", str(project, "price"));
            pack.addProperty("dollar", str(project, "dollar"));
            packages.add(pack);
        }
        info.addProperty("priceJson", prices.toString());
        List<JsonObject> remarks = remarksOf(id);
        int scorers = 0;
        for (JsonObject score : list(data, "matchScores")) {
            scorers += str(score, "matchId").equals(id) ? 1 : 0;
        }
        // the most liked comments first, the newest among equals
        List<JsonObject> top = new ArrayList<>(remarks);
        top.sort(Comparator.comparingInt(r -> -r.getAsJsonArray("praisers").size()));
        JsonArray remarkList = new JsonArray();
        for (JsonObject remark : top.subList(0, Math.min(2, top.size()))) {
            remarkList.add(remarkRow(remark, user));
        }
        JsonObject remarkData = new JsonObject();
        remarkData.addProperty("score", comprehensiveScore(id));
        remarkData.addProperty("scorePersonCount", String.valueOf(scorers));
        remarkData.addProperty("total", String.valueOf(remarks.size()));
        remarkData.add("remarkList", remarkList);
        JsonArray wishes = user != null && data.has("wishes") ? data.getAsJsonObject("wishes").getAsJsonArray(str(user, "id")) : null;
        String pages = "http://app.example:9999/marathon/HtmlFile/";
        String query = ".html?id=" + id + "&lang=" + ("cn".equals(lang) ? "zh-cn" : "zh-hk");
        JsonObject r = result(0, "ok");
        r.add("matchInfo", info);
        r.add("countlist", new JsonArray());
        r.add("remarkData", remarkData);
        r.add("packageList", packages);
        r.addProperty("isExistPackage", packages.size() > 0 ? "1" : "0");
        r.addProperty("wishIsExsit", wishes != null && contains(wishes, id) ? "1" : "0");
        r.addProperty("matchDetail", pages + "matchIntroduce" + query);
        r.addProperty("travelArrangement", pages + "matchTravel" + query);
        r.addProperty("registrationNotice", pages + "matchNotice" + query);
        r.addProperty("lookUrl", pages + "matchSafety" + query);
        r.addProperty("shareUrl", pages + "matchShare" + query);
        return r;
    }

    /** The coming matches by date, then the past ones, latest first. */
    static List<JsonObject> byDate(List<JsonObject> matches) {
        String today = LocalDate.now().toString();
        List<JsonObject> sorted = new ArrayList<>(matches);
        sorted.sort(Comparator.comparing((JsonObject m) -> str(m, "matchDate").compareTo(today) < 0)
                .thenComparing(m -> str(m, "matchDate").compareTo(today) < 0 ? invert(str(m, "matchDate")) : str(m, "matchDate")));
        return sorted;
    }

    private static String invert(String date) {
        StringBuilder inverted = new StringBuilder();
        for (char c : date.toCharArray()) {
            inverted.append(Character.isDigit(c) ? (char) ('9' - c + '0') : c);
        }
        return inverted.toString();
    }

    /** Cards of the Match tab's rows (nearby, travel): days to go, or 0 once passed. */
    JsonArray cards(List<JsonObject> matches, String lang) {
        JsonArray cards = new JsonArray();
        for (JsonObject match : matches) {
            String[] place = placeNames(match, lang);
            JsonObject card = new JsonObject();
            card.addProperty("id", match.get("id").getAsInt());
            card.addProperty("matchName", name(match, "matchName_", lang));
            card.addProperty("province", place[0]);
            card.addProperty("city", place[1]);
            card.addProperty("matchDate", str(match, "matchDate"));
            card.addProperty("days", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(match, "matchDate")))));
            card.addProperty("icon", str(match, "icon"));
            cards.add(card);
        }
        return cards;
    }

    /** One page of the news, newest first. */
    JsonArray news(int pageNo, String lang) {
        List<JsonObject> all = list(data, "matchNews");
        all.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject item : page(all, pageNo)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", item.get("id").getAsInt());
            row.addProperty("title", name(item, "title_", lang));
            row.addProperty("remark", name(item, "remark_", lang));
            row.addProperty("pic_url", str(item, "pic_url"));
            rows.add(row);
        }
        return rows;
    }

    static double[] position(String x, String y) {
        try {
            double lng = Double.parseDouble(x);
            double lat = Double.parseDouble(y);
            return lng == 0 && lat == 0 ? null : new double[]{lng, lat};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Metres from a place (longitude, latitude) to the match, along the earth's surface. */
    static double distance(double[] here, JsonObject match) {
        double lat1 = Math.toRadians(here[1]);
        double lat2 = Math.toRadians(Double.parseDouble(str(match, "positionY")));
        double dLng = Math.toRadians(Double.parseDouble(str(match, "positionX")) - here[0]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The calendar's area of the match's country (1 mainland, 2 Hong Kong, Macao and Taiwan, 3 Europe ... 9 Asia). */
    int area(JsonObject match) {
        JsonObject areas = data.getAsJsonObject("matchAreas");
        return areas.has(str(match, "country")) ? areas.get(str(match, "country")).getAsInt() : 0;
    }

    /** Project kinds in the menus' order: 1 full marathon, 2 half, then the match types 3 trail, 4 triathlon, 5 walk, 6 other. */
    static boolean isKind(JsonObject match, int kind) {
        List<String> kils = strings(match.getAsJsonArray("totalKils"));
        return kind == 1 ? kils.contains("42.195") : kind == 2 ? kils.contains("21.0975") : String.valueOf(kind).equals(str(match, "type"));
    }

    static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement e : array) {
            strings.add(e.getAsString());
        }
        return strings;
    }

    static boolean free(JsonObject match) {
        for (JsonObject project : list(match, "projects")) {
            if (Double.parseDouble(str(project, "price")) > 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether sign-up is still open. */
    static boolean open(JsonObject match) {
        return LocalDateTime.parse(str(match, "signUpEnd").replace(' ', 'T')).isAfter(LocalDateTime.now());
    }

    int wishCount(JsonObject match) {
        int count = 0;
        if (data.has("wishes")) {
            for (Map.Entry<String, JsonElement> wish : data.getAsJsonObject("wishes").entrySet()) {
                count += contains(wish.getValue().getAsJsonArray(), str(match, "id")) ? 1 : 0;
            }
        }
        return count;
    }

    /** The average of the runners' scores of the four parts, out of ten. */
    String comprehensiveScore(String matchId) {
        int sum = 0;
        int parts = 0;
        for (JsonObject score : list(data, "matchScores")) {
            if (str(score, "matchId").equals(matchId)) {
                for (String part : SCORE_PARTS) {
                    sum += score.get(part).getAsInt();
                    parts++;
                }
            }
        }
        return tenths(parts == 0 ? 0 : 2.0 * sum / parts);
    }

    static String tenths(double value) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    /** A match's comments, newest first. */
    List<JsonObject> remarksOf(String matchId) {
        List<JsonObject> remarks = new ArrayList<>();
        for (JsonObject remark : list(data, "matchRemarks")) {
            if (str(remark, "matchId").equals(matchId)) {
                remarks.add(remark);
            }
        }
        remarks.sort(Comparator.comparing((JsonObject r) -> str(r, "createdate")).reversed());
        return remarks;
    }

    JsonObject remark(String id) {
        for (JsonObject remark : list(data, "matchRemarks")) {
            if (str(remark, "id").equals(id)) {
                return remark;
            }
        }
        return null;
    }

    static boolean praised(JsonObject remark, JsonObject user) {
        return user != null && contains(remark.getAsJsonArray("praisers"), str(user, "id"));
    }

    /** A comment as the lists read it (RemarkList), with its author and whether the asking runner liked it. */
    JsonObject remarkRow(JsonObject remark, JsonObject user) {
        JsonObject author = userById(str(remark, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(remark, "id"));
        row.addProperty("userid", str(remark, "userId"));
        row.addProperty("matchid", str(remark, "matchId"));
        row.addProperty("aliasName", author == null ? "" : str(author, "aliasName"));
        row.addProperty("url", author == null ? "" : str(author, "pic"));
        row.addProperty("content", str(remark, "content"));
        row.addProperty("createdate", str(remark, "createdate"));
        row.addProperty("isNotPraise", praised(remark, user) ? "1" : "0");
        row.addProperty("praiseCount", String.valueOf(remark.getAsJsonArray("praisers").size()));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : list(remark, "replies")) {
            replies.add(replyRow(reply));
        }
        row.addProperty("replyCount", String.valueOf(replies.size()));
        row.add("replyList", replies);
        return row;
    }

    JsonObject replyRow(JsonObject reply) {
        JsonObject author = userById(str(reply, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("aliasName", author == null ? "" : str(author, "aliasName"));
        row.addProperty("replycontent", str(reply, "replycontent"));
        row.addProperty("createdate", str(reply, "createdate"));
        return row;
    }

    int nextId(String key) {
        int id = 0;
        for (JsonObject o : list(data, key)) {
            id = Math.max(id, o.get("id").getAsInt());
        }
        return id + 1;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
