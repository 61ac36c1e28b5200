/*
 * Part of the app server stand-in (see AppServer): runners-helping posts (area F) and each runner's
 * favourites (collected posts and advice articles).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class HelpRoutes extends Routes {

    private static final int PAGE = 10;
    /** Where the place menu's ids (run/log/loadmatchInfo) come from. */
    private final MatchRoutes placeMenu;
    private int nextPostId;
    private int nextMid;

    HelpRoutes(AppServer server) {
        super(server);
        placeMenu = new MatchRoutes(server);
        for (JsonObject post : posts()) {
            nextPostId = Math.max(nextPostId, post.get("id").getAsInt() + 1);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("myprivate").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                nextMid = Math.max(nextMid, f.getAsJsonObject().get("mid").getAsInt() + 1);
            }
        }
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        String lang = lang(p.get("lang"));
        JsonObject me = userByToken(p.get("token"));
        switch (route) {
            case "service/show/showPublishListDetail": {
                int from = PAGE * number(p.get("pageNo"));
                return list(find(p, true), from, from + PAGE, lang, me);
            }
            case "service/show/serviceInfo":
                return list(find(p, true), number(p.get("first")), number(p.get("last")), lang, me);
            case "service/show/serviceInfoByWhere":
                return list(find(p, false), number(p.get("first")), number(p.get("last")), lang, me);
            case "service/show/publishInfoDetail":
            case "service/show/serviceInfoDetail":
                return detail(post(p.get("publishID")), me);
            case "run/log/showAllMatchInfo":
                return pickers(lang);
            case "service/add/service":
            case "service/update/sendService":
                return publish(route.endsWith("sendService") ? post(p.get("id")) : null, p, me);
            case "service/updategetDetailInfo": {
                JsonObject post = post(p.get("publishId"));
                boolean mine = post != null && me != null && str(post, "userId").equals(str(me, "id"));
                if (mine) {
                    post.addProperty("states", p.get("states"));
                }
                JsonObject r = mine ? result(0, "ok") : result(1004, "not your post");
                r.addProperty("result", mine ? "1" : "0");
                return r;
            }
            case "service/mypublish": {
                if (me == null) {
                    return result(101, "not logged in");
                }
                JsonArray mine = new JsonArray();
                for (JsonObject post : newestFirst(posts())) {
                    if (str(post, "userId").equals(str(me, "id"))) {
                        JsonObject row = row(post, lang, me);
                        row.addProperty("rsid", str(post, "id"));
                        mine.add(row);
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("result", mine);
                return r;
            }
            case "service/show/delService":
                return delete(me, p.get("publishID"));
            case "service/show/delMostServices":
                return delete(me, p.get("id"));
            case "myprivate/add":
                return collect(me, p.get("type"), p.get("article_id"));
            case "myprivate/cancelMyPrivate": {
                if (me == null) {
                    return result(101, "not logged in");
                }
                String id = p.containsKey("publishID") ? p.get("publishID") : p.get("article_id");
                JsonArray mine = favourites(me);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JsonObject f = mine.get(i).getAsJsonObject();
                    if (str(f, "type").equals(p.get("type")) && str(f, "id").equals(id)) {
                        mine.remove(i);
                    }
                }
                return result(0, "ok");
            }
            case "myprivate/getALL": {
                if (me != null) {
                    return collected(me, p.get("type"));
                }
                JsonObject r = result(101, "not logged in");
                r.add("myprivate", new JsonArray());
                return r;
            }
            case "myprivate/delMore": {
                if (me == null) {
                    return result(101, "not logged in");
                }
                List<String> mids = Arrays.asList(String.valueOf(p.get("id")).split(","));
                JsonArray mine = favourites(me);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (mids.contains(str(mine.get(i).getAsJsonObject(), "mid"))) {
                        mine.remove(i);
                    }
                }
                return result(0, "ok");
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- posts

    private List<JsonObject> posts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("helpPosts")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject post(String id) {
        for (JsonObject post : posts()) {
            if (str(post, "id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> posts) {
        posts.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return posts;
    }

    /**
     * The open posts that the list's filters let through: serviceType 0 all, 1 offered, 2 wanted;
     * runerServiceTypeId 0 all, else one kind; addressId 0 all, else a province's or a city's id of the
     * place menu; a keyword in the match's name or the title.
     */
    private List<JsonObject> find(Map<String, String> p, boolean byKeyword) {
        String key = byKeyword && p.get("matchName") != null ? p.get("matchName").trim().toLowerCase() : "";
        int serviceType = number(p.get("serviceType"));
        int kind = number(p.get("runerServiceTypeId"));
        String place = p.get("addressId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : newestFirst(posts())) {
            JsonObject match = match(post.get("matchId").getAsInt());
            boolean keyFits = key.isEmpty() || str(post, "title").toLowerCase().contains(key);
            for (String l : new String[]{"_cn", "_zh", "_en"}) {
                keyFits |= match != null && str(match, "matchName" + l).toLowerCase().contains(key);
            }
            if ("1".equals(str(post, "states")) && keyFits
                    && (serviceType == 0 || serviceType == number(str(post, "serviceType")))
                    && (kind == 0 || kind == post.get("runerServiceTypeId").getAsInt())
                    && (MatchRoutes.any(place) || match != null && placeMenu.places(match).contains(place))) {
                found.add(post);
            }
        }
        return found;
    }

    /** Rows from..to (end excluded) of the posts found, as BangbangInfo reads them. */
    private JsonObject list(List<JsonObject> found, int from, int to, String lang, JsonObject me) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(to, found.size()); i++) {
            rows.add(row(found.get(i), lang, me));
        }
        JsonObject r = result(0, "ok");
        r.add("runerServiceInfo", rows);
        return r;
    }

    /** A post in a list: its match and kind in the asked language, its author's name, picture, sex and age. */
    private JsonObject row(JsonObject post, String lang, JsonObject me) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "content", "serviceType", "payment", "paceScore", "matchType",
                "publishDate", "states", "userId"}) {
            row.addProperty(key, str(post, key));
        }
        JsonObject match = match(post.get("matchId").getAsInt());
        row.addProperty("matchName", match == null ? "" : str(match, "matchName" + lang));
        row.addProperty("serviceTypeName", str(kind(post), "serviceTypeName" + lang));
        JsonObject author = userById(str(post, "userId"));
        row.addProperty("aliasName", author == null ? "" : str(author, "aliasName"));
        row.addProperty("pic", author == null ? "" : str(author, "pic"));
        row.addProperty("sex", author == null ? "" : str(author, "sex"));
        row.addProperty("age", author == null ? "" : age(str(author, "birthDate")));
        row.addProperty("count", String.valueOf(collectors(post)));
        row.addProperty("flag", collectedBy(me, "2", str(post, "id")) ? "1" : "0");
        return row;
    }

    /** One post with its match and kind in every language, as BangbangInfoDetail reads it. */
    private JsonObject detail(JsonObject post, JsonObject me) {
        JsonArray detail = new JsonArray();
        JsonObject r = post == null ? result(1003, "no such post") : result(0, "ok");
        if (post != null) {
            JsonObject d = row(post, "_cn", me);
            JsonObject match = match(post.get("matchId").getAsInt());
            for (String l : new String[]{"_cn", "_zh", "_en"}) {
                d.addProperty("matchName" + l, match == null ? "" : str(match, "matchName" + l));
                d.addProperty("serviceTypeName" + l, str(kind(post), "serviceTypeName" + l));
            }
            d.addProperty("usex", str(d, "sex"));
            d.addProperty("sex", str(post, "sex"));
            JsonObject author = userById(str(post, "userId"));
            d.addProperty("creditScore", author == null || !author.has("creditScore") ? "0" : str(author, "creditScore"));
            detail.add(d);
            r.addProperty("flag", str(d, "flag"));
            r.addProperty("sameUserId", me != null && str(me, "id").equals(str(post, "userId")) ? "1" : "0");
        }
        r.add("detail", detail);
        return r;
    }

    /** Adds a post, or changes one of the runner's own; the match stays when none is picked again. */
    private JsonObject publish(JsonObject post, Map<String, String> p, JsonObject me) {
        if (me == null) {
            return result(101, "not logged in");
        }
        if (post == null && p.containsKey("id") || post != null && !str(post, "userId").equals(str(me, "id"))) {
            return result(1004, "not your post");
        }
        int matchId = number(p.get("matchInfo_id"));
        if (post == null && match(matchId) == null || p.get("title") == null || p.get("title").isEmpty()) {
            return result(1005, "a title and a match are needed");
        }
        if (post == null) {
            post = new JsonObject();
            post.addProperty("id", nextPostId++);
            post.addProperty("userId", str(me, "id"));
            post.addProperty("publishDate", LocalDate.now().toString());
            post.addProperty("states", "1");
            data.getAsJsonArray("helpPosts").add(post);
        }
        if (match(matchId) != null) {
            post.addProperty("matchId", matchId);
        }
        post.addProperty("runerServiceTypeId", Math.max(1, Math.min(7, number(p.get("runerServiceType_id")))));
        for (String key : new String[]{"serviceType", "title", "content", "payment", "paceScore", "sex", "matchType"}) {
            post.addProperty(key, p.get(key) == null ? "" : p.get(key).trim());
        }
        note("help post " + str(post, "id") + " by " + str(me, "id"));
        JsonObject r = result(0, "ok");
        r.addProperty("id", str(post, "id"));
        return r;
    }

    /** Deletes the runner's own posts among the comma-separated ids, and them from everyone's favourites. */
    private JsonObject delete(JsonObject me, String ids) {
        if (me == null) {
            return result(101, "not logged in");
        }
        List<String> gone = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("helpPosts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject post = all.get(i).getAsJsonObject();
            if (Arrays.asList(String.valueOf(ids).split(",")).contains(str(post, "id"))
                    && str(post, "userId").equals(str(me, "id"))) {
                gone.add(str(post, "id"));
                all.remove(i);
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("myprivate").entrySet()) {
            JsonArray list = e.getValue().getAsJsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject f = list.get(i).getAsJsonObject();
                if ("2".equals(str(f, "type")) && gone.contains(str(f, "id"))) {
                    list.remove(i);
                }
            }
        }
        return gone.isEmpty() ? result(1004, "none of your posts") : result(0, "ok");
    }

    /** The kinds and, by province of the place menu, the matches that a post can be for (DoPublishActivity's pickers). */
    private JsonObject pickers(String lang) {
        JsonArray provinces = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("matchPlaces")) {
            JsonObject place = e.getAsJsonObject();
            JsonObject province = new JsonObject();
            province.addProperty("pid", str(place, "id"));
            province.addProperty("provinceName", str(place, "name" + lang));
            JsonArray matches = new JsonArray();
            for (JsonElement m : data.getAsJsonArray("matches")) {
                if (placeMenu.places(m.getAsJsonObject()).contains(str(place, "id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("mid", str(m.getAsJsonObject(), "id"));
                    item.addProperty("matchName", str(m.getAsJsonObject(), "matchName" + lang));
                    matches.add(item);
                }
            }
            province.add("Info", matches);
            provinces.add(province);
        }
        JsonObject r = result(0, "ok");
        r.add("matchInfo", provinces);
        r.add("runerServiceInfo", data.getAsJsonArray("helpServiceTypes"));
        return r;
    }

    // ---------------------------------------------------------------- favourites

    /** The runner's favourites: {mid, type (1 article, 2 post), id}. */
    private JsonArray favourites(JsonObject me) {
        JsonObject all = data.getAsJsonObject("myprivate");
        if (!all.has(str(me, "id"))) {
            all.add(str(me, "id"), new JsonArray());
        }
        return all.getAsJsonArray(str(me, "id"));
    }

    private boolean collectedBy(JsonObject me, String type, String id) {
        if (me != null) {
            for (JsonElement e : favourites(me)) {
                if (str(e.getAsJsonObject(), "type").equals(type) && str(e.getAsJsonObject(), "id").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int collectors(JsonObject post) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("myprivate").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                n += "2".equals(str(f.getAsJsonObject(), "type")) && str(f.getAsJsonObject(), "id").equals(str(post, "id")) ? 1 : 0;
            }
        }
        return n;
    }

    private JsonObject collect(JsonObject me, String type, String id) {
        if (me == null) {
            return result(101, "not logged in");
        }
        if ("2".equals(type) ? post(id) == null : !"1".equals(type) || article(id) == null) {
            return result(1003, "nothing to collect");
        }
        if (!collectedBy(me, type, id)) {
            JsonObject f = new JsonObject();
            f.addProperty("mid", nextMid++);
            f.addProperty("type", Integer.parseInt(type));
            f.addProperty("id", Integer.parseInt(id));
            favourites(me).add(f);
        }
        return result(0, "ok");
    }

    /** Collected posts (type 2) as MyCollectMatathonBangbang reads them, or articles (type 1) as MyCollectMatathonSpeech does. */
    private JsonObject collected(JsonObject me, String type) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : favourites(me)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject post = "2".equals(type) && "2".equals(str(f, "type")) ? post(str(f, "id")) : null;
            JsonObject article = "1".equals(type) && "1".equals(str(f, "type")) ? article(str(f, "id")) : null;
            JsonObject row = new JsonObject();
            row.addProperty("mid", str(f, "mid"));
            if (post != null) {
                JsonObject d = detail(post, me).getAsJsonArray("detail").get(0).getAsJsonObject();
                for (String key : new String[]{"title", "publishDate", "aliasName", "paceScore", "pic", "payment", "content",
                        "serviceType", "matchName_cn", "matchName_en", "matchName_zh", "serviceTypeName_cn",
                        "serviceTypeName_en", "serviceTypeName_zh"}) {
                    row.addProperty(key, str(d, key));
                }
                row.addProperty("sex", str(d, "usex"));
                row.addProperty("rsid", str(post, "id"));
                row.addProperty("uid", str(post, "userId"));
                rows.add(row);
            } else if (article != null) {
                for (String key : new String[]{"title_cn", "title_zh", "title_en", "icon"}) {
                    row.addProperty(key, str(article, key));
                }
                row.addProperty("aaid", str(article, "id"));
                row.addProperty("count", str(article, "goodcount"));
                rows.add(row);
            }
        }
        JsonObject r = result(0, "ok");
        r.add("myprivate", rows);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    /** A running-advice article (StartRoutes' data), or null. */
    private JsonObject article(String id) {
        if (data.has("adviceArticles")) {
            for (JsonElement e : data.getAsJsonArray("adviceArticles")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject match(int id) {
        for (JsonElement e : data.getAsJsonArray("matches")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject kind(JsonObject post) {
        return data.getAsJsonArray("helpServiceTypes").get(post.get("runerServiceTypeId").getAsInt() - 1).getAsJsonObject();
    }

    /** The suffix of the names in the app's language: zh-cn simplified, zh-hk traditional, else English. */
    private static String lang(String lang) {
        return "zh-cn".equals(lang) ? "_cn" : "zh-hk".equals(lang) ? "_zh" : "_en";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String age(String birthDate) {
        int year = number(birthDate.split("-")[0]);
        return year == 0 ? "" : String.valueOf(LocalDate.now().getYear() - year);
    }
}
