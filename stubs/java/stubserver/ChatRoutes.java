/*
 * Part of the app server stand-in (see AppServer): chat, finding runners and groups (area C).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ChatRoutes extends Routes {

    ChatRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "im/getListInfo":
                return listInfo(p.get("imname"), p.get("type"));
            case "im/findDetailByOtherPeopleId": {
                JsonObject user = userWhere("id", p.get("id"));
                if (userByToken(p.get("token")) == null || user == null) {
                    return result(user == null ? 1003 : 101, user == null ? "no such runner" : "not logged in");
                }
                JsonArray all = new JsonArray();
                all.add(profile(user));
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
            case "im/fujin":
            case "im/findSameCity":
            case "im/SearchWhere":
                return runners(route, p);
            case "im/findSameMatchInfo":
            case "im/findSameMatchInfoById": {
                // runners of my races, or of the match asked for
                JsonObject me = userByToken(p.get("token"));
                if (me == null) {
                    return result(101, "not logged in");
                }
                List<Integer> matches = route.endsWith("ById") ? List.of((int) decimal(p.get("matchId"))) : races(str(me, "id"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject user : users()) {
                    List<Integer> shared = races(str(user, "id"));
                    shared.retainAll(matches);
                    if (!str(user, "id").equals(str(me, "id")) && !shared.isEmpty()) {
                        String lang = p.get("lang");
                        String key = "zh-cn".equals(lang) ? "matchName_cn" : "zh-hk".equals(lang) ? "matchName_zh" : "matchName_en";
                        JsonObject runner = runnerInfo(user);
                        runner.addProperty("matchName", str(match(shared.get(0)), key));
                        found.add(runner);
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("groupInfo", page(found, p.get("pageNo"), route.endsWith("ById") ? 0 : 1, RUNNERS_A_PAGE));
                return r;
            }
            case "im/conditionalSearch":
                return conditionalSearch(p);
            case "im/findGroup": {
                JsonObject me = userByToken(p.get("token"));
                if (me == null) {
                    return result(101, "not logged in");
                }
                String name = p.get("name") == null ? "" : p.get("name").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject group : groups()) {
                    if ((str(group, "GroupName") + "\n" + str(group, "GroupName_cn")).toLowerCase().contains(name)) {
                        found.add(groupRow(group, p.get("lang")));
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("groupInfo", page(found, p.get("pageNo"), 1, 10));
                return r;
            }
            case "im/sendGroup":
                return sendGroup(p);
            case "im/getGroupInfo": {
                JsonObject me = userByToken(p.get("token"));
                if (me == null) {
                    return result(101, "not logged in");
                }
                JsonArray mine = new JsonArray();
                for (JsonObject group : groups()) {
                    if (isMember(group, str(me, "id"))) {
                        mine.add(groupRow(group, p.get("lang")));
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("groupInfo", mine);
                return r;
            }
            case "im/getUserRunTeam":
                return userRunTeams(p);
            case "im/lookGroupInfo":
                return lookGroupInfo(p);
            case "im/lookPeopleInfo": {
                JsonObject group = group(p.get("id"));
                if (userByToken(p.get("token")) == null || group == null) {
                    return result(group == null ? 1003 : 101, group == null ? "no such group" : "not logged in");
                }
                JsonArray people = new JsonArray();
                Map<String, Double> km = kmByRunner(ALL);
                for (JsonObject member : membersByKm(group, km)) {
                    JsonObject row = runnerRow(member, km);
                    row.addProperty("sumKils", row.get("totalKils").getAsString());
                    row.addProperty("goodPoint", "0");
                    people.add(row);
                }
                JsonObject r = result(0, "ok");
                r.add("data", people);
                return r;
            }
            case "im/addGroup":
            case "im/exitGroup": {
                JsonObject me = userByToken(p.get("token"));
                JsonObject group = group(p.get("groupId"));
                if (me == null || group == null) {
                    return result(me == null ? 101 : 1003, me == null ? "not logged in" : "no such group");
                }
                JsonArray members = group.getAsJsonArray("members");
                String id = str(me, "id");
                if (route.equals("im/addGroup")) {
                    if (!isMember(group, id)) {
                        members.add(id);
                    }
                    JsonObject r = result(0, "ok");
                    r.addProperty("iMGroupID", str(group, "IMGroupID"));
                    return r;
                }
                if (id.equals(str(group, "owner")) || !isMember(group, id)) {
                    return result(1003, isMember(group, id) ? "the owner can't leave the group" : "not a member");
                }
                members.remove(new JsonPrimitive(id));
                return result(0, "ok");
            }
            case "im/saveRunTeam":
            case "im/editGroupData":
                return saveTeam(route, p, files);
            case "users/getTeamSharePicUrl": {
                JsonObject me = userByToken(p.get("token"));
                if (me == null) {
                    return result(101, "not logged in");
                }
                JsonObject team = group(p.get("groupId"));
                for (JsonObject group : groups()) {
                    if (team == null && "3".equals(str(group, "type")) && str(me, "id").equals(str(group, "owner"))) {
                        team = group;
                    }
                }
                if (team == null) {
                    return result(1003, "no run team");
                }
                JsonObject r = result(0, "ok");
                r.addProperty("path", str(team, "pic"));
                return r;
            }
            case "users/addFrient": {
                // A runner by name. An unknown name finds no id, which the chat service then refuses.
                if (userByToken(p.get("token")) == null) {
                    return result(101, "not logged in");
                }
                JsonObject user = userByName(p.get("name"));
                JsonObject r = result(0, "ok");
                r.addProperty("id", user == null ? "" : str(user, "id"));
                return r;
            }
            case "run/log/otherRace":
                return otherRace(p);
            case "run/log/getRunOneselfRanking":
            case "run/log/getCityRanking":
            case "run/log/getRunTeamRanking":
                return ranking(route, p);
            default:
                return null;
        }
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
     * A runner's profile: races entered (count), credit and coins (creditScore, score), from their runs the
     * distance in all and the longest (km), the fastest pace (m.ss a km) and the time in all (hh:mm:ss), and
     * the match comments they wrote (goodpoint).
     */
    private JsonObject profile(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", str(user, "id"));
        for (String key : new String[]{"aliasName", "sex", "city", "pic"}) {
            info.addProperty(key, str(user, key));
        }
        double sum = 0;
        double longest = 0;
        double bestPace = 0;
        long time = 0;
        for (JsonObject run : runs(user)) {
            double km = decimal(str(run, "totalKils"));
            long seconds = seconds(str(run, "timeconsum"));
            sum += km;
            longest = Math.max(longest, km);
            time += seconds;
            if (km > 0 && seconds > 0 && (bestPace == 0 || seconds / km < bestPace)) {
                bestPace = seconds / km;
            }
        }
        int comments = 0;
        for (JsonElement e : data.getAsJsonArray("matchRemarks")) {
            comments += str(e.getAsJsonObject(), "userId").equals(str(user, "id")) ? 1 : 0;
        }
        info.addProperty("count", String.valueOf(races(str(user, "id")).size()));
        info.addProperty("creditScore", String.valueOf(credit(record(user))));
        info.addProperty("score", String.valueOf(coins(record(user))));
        info.addProperty("sumtotalKils", kmText(sum));
        info.addProperty("maxtotalKils", kmText(longest));
        info.addProperty("minpace", String.format(Locale.ROOT, "%d.%02d", (int) bestPace / 60, (int) bestPace % 60));
        info.addProperty("timeconsum", String.format(Locale.ROOT, "%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60));
        info.addProperty("goodpoint", String.valueOf(comments));
        return info;
    }

    /** The finder's grids show the first page of a list of runners, up to eight. */
    private static final int RUNNERS_A_PAGE = 8;

    /**
     * The other runners a find-runner list shows, under the list name that page reads: all of them
     * suggested (sendFriend), the nearest first from where each logged in (fujin), those of the runner's
     * city (findSameCity), or those whose nickname holds the name searched for (SearchWhere). A page of
     * them where the app asks by page.
     */
    private JsonObject runners(String route, Map<String, String> p) {
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return result(101, "not logged in");
        }
        String name = p.get("name");
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject user : users()) {
            if (!str(user, "id").equals(str(me, "id"))
                    && (!route.equals("im/findSameCity") || str(user, "city").equals(str(me, "city")))
                    && (!route.equals("im/SearchWhere") || isEmpty(name) || str(user, "aliasName").contains(name))) {
                others.add(user);
            }
        }
        if (route.equals("im/fujin")) {
            others.sort(Comparator.comparingDouble(user -> km(me, user)));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : others) {
            list.add(runnerInfo(user));
        }
        JsonObject r = result(0, "ok");
        r.add(route.equals("im/sendFriend") ? "listUser" : route.equals("im/fujin") ? "fujin" : "groupInfo",
                page(list, p.get("pageNo"), 1, p.containsKey("pageNo") ? RUNNERS_A_PAGE : list.size()));
        return r;
    }

    /** A runner of the find-runner lists: a profile row (age from the birthday, km and races from the runs). */
    private JsonObject runnerInfo(JsonObject user) {
        JsonObject runner = runnerRow(user, kmByRunner(ALL));
        runner.addProperty("groupId", "");
        return runner;
    }

    /** Kilometres between two runners' positions as last posted at login: position_x longitude, position_y latitude. */
    private static double km(JsonObject a, JsonObject b) {
        double latA = Math.toRadians(decimal(str(a, "position_y")));
        double latB = Math.toRadians(decimal(str(b, "position_y")));
        double east = Math.toRadians(decimal(str(b, "position_x")) - decimal(str(a, "position_x")));
        double h = Math.pow(Math.sin((latB - latA) / 2), 2) + Math.cos(latA) * Math.cos(latB) * Math.pow(Math.sin(east / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * Nickname and picture of the runner asked for (type 1, by id), or of each chat group of a comma
     * list (type 2, by chat group id). Login asks before it keeps its token, so none is needed.
     */
    private JsonObject listInfo(String imname, String type) {
        JsonArray all = new JsonArray();
        for (String name : String.valueOf(imname).split(",")) {
            if ("2".equals(type)) {
                for (JsonObject group : groups()) {
                    if (name.equals(str(group, "IMGroupID"))) {
                        JsonObject info = new JsonObject();
                        info.addProperty("id", str(group, "id"));
                        info.addProperty("groupId", name);
                        info.addProperty("aliasName", str(group, "GroupName"));
                        info.addProperty("pic", str(group, "pic"));
                        info.addProperty("count", group.getAsJsonArray("members").size());
                        all.add(info);
                    }
                }
            } else if (userById(name) != null) {
                all.add(imInfo(userById(name)));
            }
        }
        JsonObject r = result(0, "ok");
        r.add("findAllInfo", all);
        return r;
    }

    // ---------------------------------------------------------------- runners by condition

    /** Other runners by sex (1, 2; 3 any), age and average pace (minutes a km; 0 or empty: any), same match, same city. */
    private JsonObject conditionalSearch(Map<String, String> p) {
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return result(101, "not logged in");
        }
        Map<String, Double> km = kmByRunner(ALL);
        double minAge = decimal(p.get("minAge"));
        double maxAge = decimal(p.get("maxAge"));
        String sex = p.get("sex");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : users()) {
            String id = str(user, "id");
            double pace = paceSeconds(id) / 60;
            int age = age(user);
            if (id.equals(str(me, "id"))
                    || (("1".equals(sex) || "2".equals(sex)) && !sex.equals(str(user, "sex")))
                    || (maxAge > 0 && (age < minAge || age > maxAge))
                    || (!isEmpty(p.get("minPace")) && (pace == 0 || pace < decimal(p.get("minPace"))))
                    || (!isEmpty(p.get("maxPace")) && (pace == 0 || pace > decimal(p.get("maxPace"))))
                    || ("1".equals(p.get("flagCity")) && !str(user, "city").equals(str(me, "city")))
                    || ("1".equals(p.get("flagMatchInfo")) && !shareARace(me, user))) {
                continue;
            }
            JsonObject row = runnerRow(user, km);
            row.addProperty("avgPace", pace == 0 ? "" : paceText(pace * 60));
            found.add(row);
        }
        JsonObject r = result(0, "ok");
        r.add("groupInfo", page(found, p.get("pageNo"), 1, 10));
        return r;
    }

    private JsonObject runnerRow(JsonObject user, Map<String, Double> km) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "aliasName", "sex", "pic", "province", "city"}) {
            row.addProperty(key, str(user, key));
        }
        row.addProperty("userId", str(user, "id"));
        row.addProperty("age", age(user) < 0 ? "" : String.valueOf(age(user)));
        row.addProperty("totalKils", kmText(km.getOrDefault(str(user, "id"), 0.0)));
        row.addProperty("count", String.valueOf(races(str(user, "id")).size()));
        return row;
    }

    private int age(JsonObject user) {
        String[] date = str(user, "birthDate").split("-");
        if (date.length != 3) {
            return -1;
        }
        LocalDate born = LocalDate.of((int) decimal(date[0]), (int) decimal(date[1]), (int) decimal(date[2]));
        return Period.between(born, LocalDate.now()).getYears();
    }

    /** Seconds a km over all of a runner's runs, 0 without runs. */
    private double paceSeconds(String userId) {
        double seconds = 0;
        double km = 0;
        for (JsonElement e : data.getAsJsonArray("runs")) {
            JsonObject run = e.getAsJsonObject();
            if (userId.equals(str(run, "userId"))) {
                seconds += seconds(str(run, "timeconsum"));
                km += decimal(str(run, "totalKils"));
            }
        }
        return km == 0 ? 0 : seconds / km;
    }

    private static String paceText(double secondsPerKm) {
        long s = Math.round(secondsPerKm);
        return s / 60 + "'" + String.format("%02d", s % 60) + "\"";
    }

    private List<Integer> races(String userId) {
        List<Integer> races = new ArrayList<>();
        JsonArray entries = data.getAsJsonObject("raceEntries").getAsJsonArray(userId);
        if (entries != null) {
            for (JsonElement e : entries) {
                races.add(e.getAsInt());
            }
        }
        return races;
    }

    private boolean shareARace(JsonObject me, JsonObject user) {
        List<Integer> mine = races(str(me, "id"));
        mine.retainAll(races(str(user, "id")));
        return !mine.isEmpty();
    }

    private JsonObject match(int id) {
        for (JsonElement e : data.getAsJsonArray("matches")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A runner's races, each with its match. */
    private JsonObject otherRace(Map<String, String> p) {
        JsonObject user = userById(p.get("id"));
        if (userByToken(p.get("token")) == null || user == null) {
            return result(user == null ? 1003 : 101, user == null ? "no such runner" : "not logged in");
        }
        JsonArray list = new JsonArray();
        for (int matchId : races(str(user, "id"))) {
            JsonObject match = match(matchId);
            if (match != null) {
                JsonObject race = new JsonObject();
                race.addProperty("umrid", str(user, "id") + "-" + matchId);
                race.addProperty("matchInfo_id", String.valueOf(matchId));
                for (String key : new String[]{"matchName_en", "matchName_cn", "matchName_zh", "matchDate"}) {
                    race.addProperty(key, str(match, key));
                }
                race.addProperty("curDate", LocalDate.now().toString());
                race.addProperty("uid", str(user, "id"));
                race.addProperty("aliasName", str(user, "aliasName"));
                race.addProperty("pic", str(user, "pic"));
                list.add(race);
            }
        }
        JsonObject r = result(0, "ok");
        r.add("otherRaces", list);
        return r;
    }

    // ---------------------------------------------------------------- groups and run teams

    /** Chat groups (type 1) and VIP run teams (type 3) with their owner and members, in stubs/data/chat.json. */
    private List<JsonObject> groups() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("chatGroups")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject group(String id) {
        for (JsonObject group : groups()) {
            if (str(group, "id").equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject group, String userId) {
        return contains(group.getAsJsonArray("members"), userId);
    }

    private JsonObject city(String name) {
        for (JsonElement e : data.getAsJsonArray("chatCities")) {
            if (str(e.getAsJsonObject(), "cityName").equalsIgnoreCase(String.valueOf(name))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String groupName(JsonObject group, String lang) {
        return "zh-cn".equals(lang) && !str(group, "GroupName_cn").isEmpty() ? str(group, "GroupName_cn") : str(group, "GroupName");
    }

    /** A group as the group lists show it. */
    private JsonObject groupRow(JsonObject group, String lang) {
        JsonObject row = new JsonObject();
        row.addProperty("groupId", str(group, "id"));
        row.addProperty("IMGroupID", str(group, "IMGroupID"));
        row.addProperty("GroupName", groupName(group, lang));
        row.addProperty("groupName", groupName(group, lang));
        row.addProperty("count", String.valueOf(group.getAsJsonArray("members").size()));
        row.addProperty("Kils", kmText(teamKm(group, kmByRunner(ALL))));
        row.addProperty("pic", str(group, "pic"));
        return row;
    }

    /** The group finder: groups to join, of my city, of my races, and the top three cities. */
    private JsonObject sendGroup(Map<String, String> p) {
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return result(101, "not logged in");
        }
        JsonArray others = new JsonArray();
        JsonArray sameCity = new JsonArray();
        JsonArray sameMatch = new JsonArray();
        for (JsonObject group : groups()) {
            JsonObject row = groupRow(group, p.get("lang"));
            if (!isMember(group, str(me, "id"))) {
                others.add(row);
            }
            if (str(group, "cityName").equals(str(me, "city"))) {
                sameCity.add(row);
            }
            if (group.has("matchId") && races(str(me, "id")).contains(group.get("matchId").getAsInt())) {
                sameMatch.add(row);
            }
        }
        JsonArray top = new JsonArray();
        for (JsonObject city : cityRanking(kmByRunner(ALL))) {
            if (top.size() < 3) {
                city.addProperty("picUrl", city.get("pic").getAsString());
                top.add(city);
            }
        }
        JsonObject r = result(0, "ok");
        r.add("groupInfo", others);
        r.add("sameCity", sameCity);
        r.add("sameMatch", sameMatch);
        r.add("cityTeam", top);
        return r;
    }

    /** My run teams. status: 3 in none, 1 owner of one, 0 member only. */
    private JsonObject userRunTeams(Map<String, String> p) {
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return result(101, "not logged in");
        }
        String status = "3";
        JsonArray teams = new JsonArray();
        Map<String, Double> km = kmByRunner(ALL);
        for (JsonObject group : groups()) {
            if ("3".equals(str(group, "type")) && isMember(group, str(me, "id"))) {
                boolean owner = str(me, "id").equals(str(group, "owner"));
                status = owner || status.equals("1") ? "1" : "0";
                JsonObject team = new JsonObject();
                team.addProperty("id", str(group, "id"));
                team.addProperty("GroupName", groupName(group, p.get("lang")));
                team.addProperty("IMgroupId", str(group, "IMGroupID"));
                team.addProperty("pic", str(group, "pic"));
                team.addProperty("count", String.valueOf(group.getAsJsonArray("members").size()));
                team.addProperty("totalkils", kmText(teamKm(group, km)));
                team.addProperty("groupOwner", str(group, "owner"));
                team.addProperty("des", str(group, "des"));
                teams.add(team);
            }
        }
        JsonObject r = result(0, "ok");
        r.addProperty("status", status);
        r.add("data", teams);
        return r;
    }

    /** A group's page: its notice, members ranked by distance and the first four of them. */
    private JsonObject lookGroupInfo(Map<String, String> p) {
        JsonObject group = group(p.get("id"));
        if (userByToken(p.get("token")) == null || group == null) {
            return result(group == null ? 1003 : 101, group == null ? "no such group" : "not logged in");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "GroupName", "GroupName_cn", "cityName", "des", "pic"}) {
            info.addProperty(key, str(group, key));
        }
        info.addProperty("cityName_zh", str(group, "cityName"));
        info.addProperty("teamUrl", str(group, "pic"));
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonArray orderBy = new JsonArray();
        JsonArray first = new JsonArray();
        Map<String, Double> km = kmByRunner(ALL);
        for (JsonObject member : membersByKm(group, km)) {
            JsonObject row = runnerRow(member, km);
            row.addProperty("sumKils", row.get("totalKils").getAsString());
            orderBy.add(row);
            if (first.size() < 4) {
                JsonObject kil = new JsonObject();
                kil.addProperty("User_id", str(member, "id"));
                kil.addProperty("sex", str(member, "sex"));
                kil.addProperty("pic", str(member, "pic"));
                kil.addProperty("Kils", String.format(Locale.ROOT, "%.0f", km.getOrDefault(str(member, "id"), 0.0) * 1000)); // metres
                first.add(kil);
            }
        }
        JsonObject r = result(0, "ok");
        r.addProperty("notification", str(group, "notification"));
        r.addProperty("type", str(group, "type"));
        r.addProperty("userGroup", str(group, "owner"));
        r.addProperty("calCount", String.valueOf(orderBy.size()));
        r.addProperty("moneyTotal", "0");
        r.addProperty("marlaTatol", "0");
        r.addProperty("matterCount", "0");
        r.add("groupInfo", infos);
        r.add("OrderBy", orderBy);
        r.add("GroupKils", first);
        return r;
    }

    private List<JsonObject> membersByKm(JsonObject group, Map<String, Double> km) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject user = userById(e.getAsString());
            if (user != null) {
                members.add(user);
            }
        }
        members.sort((a, b) -> Double.compare(km.getOrDefault(str(b, "id"), 0.0), km.getOrDefault(str(a, "id"), 0.0)));
        return members;
    }

    /**
     * A new VIP run team (saveRunTeam; result: its id, 0 for a city the server doesn't know, -2 when the
     * runner owns one already), or its owner's edit (editGroupData; result 1, 0 for an unknown city, -1
     * for anyone else). The photo, when sent, becomes the team's picture.
     */
    private JsonObject saveTeam(String route, Map<String, String> p, Map<String, File> files) {
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return result(101, "not logged in");
        }
        boolean create = route.equals("im/saveRunTeam");
        JsonObject team = create ? null : group(p.get("groupId"));
        String result;
        if (!create && (team == null || !str(me, "id").equals(str(team, "owner")))) {
            result = "-1";
        } else if (city(p.get("cityName")) == null) {
            result = "0";
        } else if (create && userRunTeams(p).get("status").getAsString().equals("1")) {
            result = "-2";
        } else {
            if (create) {
                team = new JsonObject();
                int id = 0;
                for (JsonObject group : groups()) {
                    id = Math.max(id, (int) decimal(str(group, "id")));
                }
                team.addProperty("id", String.valueOf(id + 1));
                team.addProperty("IMGroupID", String.valueOf(9000 + id + 1));
                team.addProperty("type", "3");
                team.addProperty("owner", str(me, "id"));
                team.add("members", new JsonArray());
                team.getAsJsonArray("members").add(str(me, "id"));
                team.addProperty("notification", "");
                team.addProperty("pic", "");
                data.getAsJsonArray("chatGroups").add(team);
            }
            team.addProperty("GroupName", p.get("teamName"));
            team.addProperty("GroupName_cn", p.get("teamName"));
            team.addProperty("cityName", str(city(p.get("cityName")), "cityName"));
            team.addProperty("des", p.get("des"));
            if (files.get("file") != null) {
                team.addProperty("pic", fileUrl(files.get("file")));
            }
            note("run team " + str(team, "id") + ": " + p.get("teamName") + (files.get("file") != null ? ", with a picture" : ""));
            result = create ? str(team, "id") : "1";
        }
        JsonObject r = result(0, "ok");
        r.addProperty("result", result);
        if (create && team != null) {
            r.addProperty("imChildGroupId", str(team, "id"));
            r.addProperty("iMGroupID", str(team, "IMGroupID"));
            r.addProperty("url", str(team, "pic"));
        }
        return r;
    }

    // ---------------------------------------------------------------- rankings

    private static final int WEEK = 1;
    private static final int MONTH = 2;
    private static final int ALL = 3;

    /**
     * Rankings by the distance of the runs kept (data "runs"). Runners and a city's teams: type 1 this
     * week, 2 this month, 3 all time. Cities count their types otherwise: 1 all time, 2 this week, 3
     * this month (the city tabs send 2, 3, 1 and hand their own 1, 2, 3 on to a city's teams).
     */
    private JsonObject ranking(String route, Map<String, String> p) {
        if (userByToken(p.get("token")) == null) {
            return result(101, "not logged in");
        }
        String type = p.get("type");
        JsonObject r = result(0, "ok");
        if (route.equals("run/log/getCityRanking")) {
            int period = "2".equals(type) ? WEEK : "3".equals(type) ? MONTH : ALL;
            r.add("data", page(cityRanking(kmByRunner(period)), p.get("pageNo"), 0, 20));
            return r;
        }
        int period = "1".equals(type) ? WEEK : "2".equals(type) ? MONTH : ALL;
        Map<String, Double> km = kmByRunner(period);
        List<JsonObject> rows = new ArrayList<>();
        if (route.equals("run/log/getRunOneselfRanking")) {
            for (JsonObject user : users()) {
                if (km.getOrDefault(str(user, "id"), 0.0) > 0) {
                    JsonObject row = runnerRow(user, km);
                    row.addProperty("name", str(user, "aliasName"));
                    rows.add(row);
                }
            }
        } else {
            JsonObject city = null;
            for (JsonElement e : data.getAsJsonArray("chatCities")) {
                city = str(e.getAsJsonObject(), "cityId").equals(p.get("cityId")) ? e.getAsJsonObject() : city;
            }
            if (city == null) {
                return result(1003, "no such city");
            }
            double total = 0;
            for (JsonObject group : groups()) {
                if (str(group, "cityName").equals(str(city, "cityName"))) {
                    JsonObject row = groupRow(group, p.get("lang"));
                    double teamKm = teamKm(group, km);
                    total += teamKm;
                    row.addProperty("id", str(group, "id"));
                    row.addProperty("picUrl", str(group, "pic"));
                    row.addProperty("provinceName", str(city, "provinceName"));
                    row.addProperty("cityName", str(city, "cityName"));
                    row.addProperty("cityId", str(city, "cityId"));
                    row.addProperty("totalKils", kmText(teamKm));
                    row.addProperty("userPic", str(userById(str(group, "owner")), "pic"));
                    row.addProperty("type", str(group, "type"));
                    rows.add(row);
                }
            }
            JsonObject header = new JsonObject();
            header.addProperty("totalKils", kmText(total));
            header.addProperty("count", String.valueOf(rows.size()));
            r.add("city", header);
        }
        rows.sort((a, b) -> Double.compare(decimal(str(b, "totalKils")), decimal(str(a, "totalKils"))));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        r.add("data", page(rows, p.get("pageNo"), 0, 20));
        return r;
    }

    /** Cities with run groups, by the distance of their groups' members. */
    private List<JsonObject> cityRanking(Map<String, Double> km) {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("chatCities")) {
            JsonObject city = e.getAsJsonObject();
            double total = 0;
            boolean hasGroups = false;
            for (JsonObject group : groups()) {
                if (str(group, "cityName").equals(str(city, "cityName"))) {
                    hasGroups = true;
                    total += teamKm(group, km);
                }
            }
            if (hasGroups) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"cityId", "cityName", "provinceName"}) {
                    row.addProperty(key, str(city, key));
                }
                row.addProperty("pic", str(city, "picUrl"));
                row.addProperty("totalKils", kmText(total));
                cities.add(row);
            }
        }
        cities.sort((a, b) -> Double.compare(decimal(str(b, "totalKils")), decimal(str(a, "totalKils"))));
        for (int i = 0; i < cities.size(); i++) {
            cities.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return cities;
    }

    private static double teamKm(JsonObject group, Map<String, Double> km) {
        double total = 0;
        for (JsonElement member : group.getAsJsonArray("members")) {
            total += km.getOrDefault(member.getAsString(), 0.0);
        }
        return total;
    }

    /** Each runner's distance in the runs of a period: this week (Monday to Sunday), this month, or all. */
    private Map<String, Double> kmByRunner(int period) {
        LocalDate today = LocalDate.now();
        LocalDate from = period == WEEK ? today.with(DayOfWeek.MONDAY)
                : period == MONTH ? today.withDayOfMonth(1) : LocalDate.MIN;
        LocalDate until = period == WEEK ? from.plusWeeks(1) : period == MONTH ? from.plusMonths(1) : LocalDate.MAX;
        Map<String, Double> km = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("runs")) {
            JsonObject run = e.getAsJsonObject();
            // a run uploaded without its date is one just run
            LocalDate day = str(run, "runfinishdate").isEmpty() ? today : day(str(run, "runfinishdate"));
            if (!day.isBefore(from) && day.isBefore(until)) {
                km.merge(str(run, "userId"), decimal(str(run, "totalKils")), Double::sum);
            }
        }
        return km;
    }

    private static String kmText(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** One page of a list; the first page is numbered firstPage. */
    private static JsonArray page(List<JsonObject> all, String pageNo, int firstPage, int size) {
        int from = Math.max(0, ((int) decimal(String.valueOf(pageNo)) - firstPage) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
