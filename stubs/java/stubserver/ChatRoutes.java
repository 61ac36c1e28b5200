/*
 * Part of the app server stand-in (see AppServer): chat, finding runners and groups (area C).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class ChatRoutes extends Routes {

    ChatRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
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
}
