/*
 * Part of the app server stand-in (see AppServer): the personal centre, coins, store and settings (area P).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class PersonalRoutes extends Routes {

    PersonalRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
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
}
