/*
 * Part of the app server stand-in (see AppServer): the personal centre, coins, store and settings (area P).
 * Each runner's record of this area (coins, goods, gifts, draws, coupons, photos...) is data "personal",
 * keyed by runner id. The bounty's current period is the one seeded in data "bounty"; the stand-in never
 * settles it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

class PersonalRoutes extends Routes {

    /** The paths of this area; each needs a logged-in runner. */
    private static final Set<String> PATHS = Set.of("users/loginOut", "users/log/getExchangeMessage",
            "users/log/getMarlaCurrency", "fifteen/matchMessage/log/getReplyByUser", "users/log/getAllGoodsModel",
            "users/log/getPersonModelNew", "users/findUserInfo", "users/updatePersonInfo", "users/personCenter",
            "users/login/uploadPic", "users/log/getUploadPage", "users/upload/uploadPicLib", "users/log/getGoodsDetail",
            "users/log/getGoodsAllModel", "users/log/getPersonModel", "users/log/payEquipModel",
            "users/log/getModelMessage", "users/log/getFriendModels", "users//log/getFriendModelsAndroid",
            "users/log/sendModelByUser", "users/log/getSendModelMessage", "virtual/log/getSendFriendModel",
            "virtual/log/getSendUserMessage", "virtual/log/saveAskingSend", "virtual/log/saveFriendModel",
            "users/log/getWeekCount", "users/log/saveLuckDraw", "users/log/saveLuckDrawConcat",
            "matter/log/getMatterPage", "matter/log/findUserMessage", "matter/log/getMatter",
            "matter/log/saveUserMessage", "matter/log/getOneselfCoupons", "users/getSharePicUrl",
            "fifteen/reward/log/getRemainRule");

    private final Random random = new Random();
    private int serial = 100;
    private File sharePicture;

    PersonalRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        if (!PATHS.contains(route)) {
            return null;
        }
        JsonObject user = userByToken(p.get("token"));
        if (user == null) {
            return result(101, "not logged in");
        }
        JsonObject me = record(user);
        JsonObject r = result(0, "ok");
        switch (route) {
            case "users/loginOut": {
                user.remove("token");
                note("logged out " + str(user, "id"));
                return r;
            }
            case "users/log/getExchangeMessage": {
                // newest first
                JsonArray all = list(me, "exchanges");
                JsonArray newest = new JsonArray();
                for (int i = all.size() - 1; i >= 0; i--) {
                    newest.add(all.get(i));
                }
                r.add("data", newest);
                return r;
            }
            case "users/log/getMarlaCurrency": {
                JsonObject balance = new JsonObject();
                balance.addProperty("score", String.valueOf(coins(me)));
                balance.addProperty("exchangecount", list(me, "equipment").size()); // read as the equipment count
                // the ways to earn coins, in the order of the coin page's rows, with how often this runner did each today
                JsonArray tasks = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("coinTasks")) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    task.addProperty("countDay", doneToday(task, str(user, "id")));
                    tasks.add(task);
                }
                r.add("result", balance);
                r.add("data", tasks);
                return r;
            }
            case "fifteen/matchMessage/log/getReplyByUser": {
                r.add("data", page(list(me, "replies"), p));
                return r;
            }
            case "users/log/getAllGoodsModel": {
                // the store's goods by category, marked as this runner's where owned
                JsonObject byType = new JsonObject();
                for (JsonElement e : data.getAsJsonArray("goods")) {
                    JsonObject goods = e.getAsJsonObject();
                    JsonObject entry = owned(me, str(goods, "id"));
                    JsonObject item = entry == null ? goods.deepCopy() : item(goods, entry, user);
                    item.addProperty("status", entry == null ? "0" : "1");
                    if (entry == null) {
                        item.addProperty("result", "0");
                    }
                    add(byType, str(item, "typename"), item);
                }
                r.addProperty("score", String.valueOf(coins(me)));
                r.add("data", byType);
                return r;
            }
            case "users/log/getPersonModelNew": {
                // this runner's balances, the goods they own by category and the gifts they sent
                balances(r, user, me);
                r.addProperty("money", str(user, "money"));
                JsonObject byType = new JsonObject();
                for (JsonObject item : items(user)) {
                    add(byType, str(item, "typename"), item);
                }
                r.add("data", byType);
                JsonArray sent = new JsonArray();
                for (JsonElement e : list(me, "sent")) {
                    JsonObject gift = e.getAsJsonObject();
                    JsonObject goods = goods(str(gift, "goodsId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(goods, "id"));
                    row.addProperty("name", str(goods, "modelName"));
                    row.addProperty("picpath", str(goods, "picpath"));
                    row.addProperty("typename", str(goods, "typename"));
                    row.addProperty("typeId", str(goods, "typeId"));
                    row.addProperty("exchangeId", str(gift, "exchangeId"));
                    row.addProperty("aliasName", name(str(gift, "to")));
                    sent.add(row);
                }
                r.add("sendModel", sent);
                return r;
            }
            case "users/log/getPersonModel": {
                r.add("data", groups(items(user)));
                return r;
            }
            case "users/log/getGoodsAllModel": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("goods")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("count", String.valueOf(owners(str(item, "id"))));
                    all.add(item);
                }
                r.add("data", groups(all));
                return r;
            }
            case "users/log/getFriendModels":
            case "users//log/getFriendModelsAndroid": {
                // another runner's goods: as groups of one category each, or (the Android form) by category
                JsonObject friend = userById(p.get("userId"));
                if (friend == null) {
                    return result(1003, "no such runner");
                }
                balances(r, friend, record(friend));
                if (route.startsWith("users//")) {
                    JsonObject byType = new JsonObject();
                    for (JsonObject item : items(friend)) {
                        add(byType, str(item, "typename"), item);
                    }
                    r.add("data", byType);
                } else {
                    r.add("data", groups(items(friend)));
                }
                return r;
            }
            case "users/findUserInfo": {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"aliasName", "sex", "age", "height", "weight", "province", "city", "pic"}) {
                    info.addProperty(key, str(user, key));
                }
                JsonArray list = new JsonArray();
                list.add(info);
                r.add("data", list);
                return r;
            }
            case "users/updatePersonInfo": {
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
                return r;
            }
            case "users/login/uploadPic": {
                if (files.get("file") == null) {
                    return result(1003, "no picture");
                }
                user.addProperty("pic", fileUrl(files.get("file")));
                r.addProperty("pic", str(user, "pic"));
                return r;
            }
            case "users/personCenter":
                return personCenter(r, user, me);
            case "users/log/getUploadPage": {
                // verify: 0 none yet, 1 waiting for review, 2 passed, 3 refused
                JsonObject photos = object(me, "photos");
                JsonObject state = new JsonObject();
                for (String type : new String[]{"1", "2"}) {
                    state.add("type" + type, photos.has(type) ? photos.get(type) : verify(0, ""));
                }
                r.add("result", state);
                return r;
            }
            case "users/upload/uploadPicLib": {
                // result 0: uploaded; 1: a refused photo replaced; 2: one is waiting or passed, kept as it is
                String type = String.valueOf(p.get("type"));
                if (!type.equals("1") && !type.equals("2") || files.get("file") == null) {
                    return result(1003, "no photo");
                }
                JsonObject photos = object(me, "photos");
                int verify = photos.has(type) ? photos.getAsJsonObject(type).get("verify").getAsInt() : 0;
                String outcome = verify == 0 ? "0" : verify == 3 ? "1" : "2";
                if (!outcome.equals("2")) {
                    photos.add(type, verify(1, fileUrl(files.get("file"))));
                }
                r.addProperty("result", outcome);
                return r;
            }
            case "users/log/getGoodsDetail": {
                JsonObject goods = goods(p.get("id"));
                if (goods == null) {
                    return result(1003, "no such goods");
                }
                r.add("data", detail(goods, me, owned(me, str(goods, "id"))));
                return r;
            }
            case "users/log/getModelMessage": {
                JsonObject goods = goods(p.get("id"));
                if (goods == null) {
                    return result(1003, "no such goods");
                }
                JsonObject entry = owned(me, str(goods, "id"));
                JsonObject info = goods.deepCopy();
                info.addProperty("exchangeId", entry == null ? "" : str(entry, "exchangeId"));
                r.add("data", info);
                return r;
            }
            case "users/log/payEquipModel": {
                // status 1: bought; 0: too few coins; 2: owned already. The price is the store's, not the one sent.
                JsonObject goods = goods(p.get("id"));
                if (goods == null) {
                    return result(1003, "no such goods");
                }
                int price = Integer.parseInt(str(goods, "score"));
                String status = owned(me, str(goods, "id")) != null ? "2" : coins(me) < price ? "0" : "1";
                if (status.equals("1")) {
                    me.addProperty("score", coins(me) - price);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("exchangeId", "x" + (++serial));
                    entry.addProperty("goodsId", str(goods, "id"));
                    list(me, "equipment").add(entry);
                }
                r.addProperty("status", status);
                return r;
            }
            case "users/log/sendModelByUser":
                r.addProperty("result", give(user, me, p.get("exchangeId"), userById(p.get("uid"))) ? "1" : "0");
                return r;
            case "virtual/log/saveFriendModel":
                // a gift to the runner who asked for it
                r.addProperty("result", give(user, me, p.get("exchangeId"), userById(p.get("needUserId"))) ? "1" : "0");
                return r;
            case "virtual/log/saveAskingSend": {
                // asking the owner of a thing for it as a gift
                JsonObject owner = userById(p.get("haveModelUserId"));
                if (owner == null || owner == user || exchange(record(owner), p.get("exchangeId")) == null) {
                    r.addProperty("result", "0");
                    return r;
                }
                JsonObject ask = new JsonObject();
                ask.addProperty("exchangeId", p.get("exchangeId"));
                ask.addProperty("from", str(user, "id"));
                list(record(owner), "asks").add(ask);
                r.addProperty("result", "1");
                return r;
            }
            case "virtual/log/getSendUserMessage": {
                // the asker's view of a thing of another runner's: status 4 given to me, 3 asked, 0 not asked
                JsonObject owner = userById(p.get("haveUserId"));
                String exchangeId = p.get("exchangeId");
                JsonObject entry = owner == null ? null : exchange(record(owner), exchangeId);
                JsonObject mine = exchange(me, exchangeId);
                if (owner == null || entry == null && mine == null) {
                    return result(1003, "no such thing");
                }
                JsonObject info = detail(goods(str(entry == null ? mine : entry, "goodsId")), me, null);
                info.addProperty("status", mine != null ? "4" : asked(record(owner), exchangeId, str(user, "id")) ? "3" : "0");
                info.addProperty("aliasName", str(owner, "aliasName"));
                r.add("data", info);
                return r;
            }
            case "virtual/log/getSendFriendModel": {
                // the owner's view of a thing a runner asked for: status 2 when sent to them
                String exchangeId = p.get("exchangeId");
                JsonObject gift = sent(me, exchangeId);
                JsonObject entry = gift != null ? gift : exchange(me, exchangeId);
                if (entry == null) {
                    return result(1003, "no such thing");
                }
                JsonObject info = detail(goods(str(entry, "goodsId")), me, null);
                info.addProperty("status", gift != null && str(gift, "to").equals(p.get("needUserId")) ? "2" : "0");
                info.addProperty("aliasName", name(p.get("needUserId")));
                r.add("data", info);
                return r;
            }
            case "users/log/getSendModelMessage": {
                // a gift this runner sent, with whom to
                JsonObject gift = sent(me, p.get("id"));
                if (gift == null) {
                    return result(1003, "no such gift");
                }
                JsonObject info = detail(goods(str(gift, "goodsId")), me, null);
                info.addProperty("aliasName", name(str(gift, "to")));
                info.addProperty("userid", str(gift, "to"));
                r.add("data", info);
                return r;
            }
            case "users/log/getWeekCount":
                r.addProperty("status", drawsLeft(me, p.get("id")));
                return r;
            case "users/log/saveLuckDraw": {
                // a draw wins with the goods' chance while its prizes last
                JsonObject goods = goods(p.get("id"));
                if (goods == null || drawsLeft(me, p.get("id")) <= 0) {
                    return result(100, "no draws left");
                }
                int prizes = goods.get("prizes").getAsInt();
                boolean win = prizes > 0 && random.nextDouble() < goods.get("luckChance").getAsDouble();
                if (win) {
                    goods.addProperty("prizes", prizes - 1);
                }
                JsonObject draw = new JsonObject();
                draw.addProperty("id", "d" + (++serial));
                draw.addProperty("goodsId", str(goods, "id"));
                draw.addProperty("date", LocalDate.now().toString());
                draw.addProperty("win", win);
                list(me, "draws").add(draw);
                r.addProperty("result", win ? "1" : "0");
                r.addProperty("luckDrawId", str(draw, "id"));
                return r;
            }
            case "users/log/saveLuckDrawConcat": {
                // where a won prize goes; the thing then counts as exchanged for the real one
                JsonObject draw = find(list(me, "draws"), "id", p.get("luckdrawId"));
                if (draw == null || !draw.get("win").getAsBoolean()) {
                    return result(1003, "no such prize");
                }
                for (String key : new String[]{"username", "phonenum", "address"}) {
                    draw.addProperty(key, p.get(key));
                }
                JsonObject entry = owned(me, str(draw, "goodsId"));
                if (entry != null) {
                    entry.addProperty("prize", true);
                }
                note("prize " + str(draw, "id") + " goes to " + p.get("username") + ", " + p.get("address"));
                return r;
            }
            case "matter/log/getMatterPage": {
                // this week's goods for coins, from Monday 0:00 to Sunday 23:00
                LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
                r.addProperty("startDate", monday + " 00");
                r.addProperty("endDate", monday.plusDays(6) + " 23");
                r.add("data", page(data.getAsJsonArray("matterGoods"), p));
                return r;
            }
            case "matter/log/findUserMessage": {
                if (me.has("address")) {
                    r.add("info", me.get("address"));
                }
                return r;
            }
            case "matter/log/getMatter": {
                // result 1: none left; 2: too few coins; 3: no such goods; 4: bought, and a coupon kind gives a coupon
                JsonObject goods = find(data.getAsJsonArray("matterGoods"), "giftId", p.get("giftId"));
                int price = goods == null ? 0 : Integer.parseInt(str(goods, "marlaCurrency"));
                String outcome = goods == null ? "3" : goods.get("totalNumber").getAsInt() <= 0 ? "1" : coins(me) < price ? "2" : "4";
                r.addProperty("result", outcome);
                if (outcome.equals("4")) {
                    me.addProperty("score", coins(me) - price);
                    goods.addProperty("totalNumber", goods.get("totalNumber").getAsInt() - 1);
                    JsonObject exchange = new JsonObject();
                    exchange.addProperty("id", "e" + (++serial));
                    for (String key : new String[]{"giftId", "name", "price", "marlaCurrency"}) {
                        exchange.add(key, goods.get(key));
                    }
                    exchange.addProperty("status", "1");
                    exchange.addProperty("picUrl", str(goods, "url"));
                    list(me, "exchanges").add(exchange);
                    if (str(goods, "type").equals("2")) {
                        JsonObject coupon = new JsonObject();
                        coupon.addProperty("name", str(goods, "name"));
                        coupon.addProperty("des", str(goods, "des"));
                        coupon.addProperty("exchangeCode", str(goods, "giftId").toUpperCase() + "-" + (1000 + random.nextInt(9000)));
                        coupon.addProperty("exchangePwd", String.valueOf(1000 + random.nextInt(9000)));
                        coupon.addProperty("giftMatterId", str(goods, "giftId"));
                        coupon.addProperty("picUrl", str(goods, "url"));
                        coupon.addProperty("url", "");
                        list(me, "coupons").add(coupon);
                    }
                    r.addProperty("exchangeId", str(exchange, "id"));
                }
                return r;
            }
            case "matter/log/saveUserMessage": {
                // where an exchange goes; kept as the address to offer next time
                JsonObject exchange = find(list(me, "exchanges"), "id", p.get("exchangeId"));
                if (exchange == null) {
                    return result(1003, "no such exchange");
                }
                JsonObject address = new JsonObject();
                address.addProperty("userName", p.get("name"));
                address.addProperty("phone", p.get("phone"));
                address.addProperty("address", p.get("address"));
                exchange.add("address", address);
                me.add("address", address);
                return r;
            }
            case "matter/log/getOneselfCoupons":
                r.add("data", page(list(me, "coupons"), p));
                return r;
            case "users/getSharePicUrl":
                r.addProperty("path", fileUrl(sharePicture()));
                return r;
            case "fifteen/reward/log/getRemainRule":
                return bounty(r, user, me);
            default:
                return null;
        }
    }

    /**
     * How often, up to its count, a runner did a task today: their records of the data list the task names
     * (none: a thing the server keeps no record of) dated today by the field it names, with the values it
     * names and a run of at least its totalKm.
     */
    private int doneToday(JsonObject task, String userId) {
        JsonArray records = task.has("records") ? data.getAsJsonArray(str(task, "records")) : new JsonArray();
        JsonObject where = task.has("where") ? task.getAsJsonObject("where") : new JsonObject();
        String today = LocalDate.now().toString();
        int done = 0;
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            String date = str(record, str(task, "on"));
            if (date.matches("\\d+")) { // epoch seconds or milliseconds
                long time = Long.parseLong(date);
                date = String.valueOf(day(String.valueOf(time < 100_000_000_000L ? time * 1000 : time)));
            }
            boolean counts = str(record, "userId").equals(userId) && date.startsWith(today)
                    && decimal(str(record, "totalKils")) >= task.get("totalKm").getAsDouble();
            for (Map.Entry<String, JsonElement> value : where.entrySet()) {
                counts &= str(record, value.getKey()).equals(value.getValue().getAsString());
            }
            done += counts ? 1 : 0;
        }
        return Math.min(done, task.get("count").getAsInt());
    }

    // ---------------------------------------------------------------- the Me tab and the bounty

    /** Profile, run totals, coins and invite code of the Me tab. */
    private JsonObject personCenter(JsonObject r, JsonObject user, JsonObject me) {
        double sum = 0;
        double longest = 0;
        double bestPace = 0;
        int marathons = 0;
        List<JsonObject> runs = runs(user);
        for (JsonObject run : runs) {
            double km = decimal(str(run, "totalKils"));
            long seconds = seconds(str(run, "timeconsum"));
            sum += km;
            longest = Math.max(longest, km);
            marathons += km >= 42.195 ? 1 : 0;
            if (km > 0 && seconds > 0 && (bestPace == 0 || seconds / km < bestPace)) {
                bestPace = seconds / km;
            }
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"aliasName", "sex", "pic"}) {
            info.addProperty(key, str(user, key));
        }
        info.addProperty("ID", str(user, "id"));
        info.addProperty("sumTotalKils", String.format("%.2f", sum));
        info.addProperty("maxTotalKils", String.format("%.2f", longest));
        if (bestPace > 0) {
            info.addProperty("minPace", String.format("%d.%02d", (int) bestPace / 60, (int) bestPace % 60));
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject score = new JsonObject();
        score.addProperty("lookcount", String.valueOf(me.has("lookcount") ? me.get("lookcount").getAsInt() : 0));
        score.addProperty("creditscore", String.valueOf(coins(me)));
        score.addProperty("exchangecount", String.valueOf(list(me, "equipment").size()));
        r.add("score", score);
        r.add("Infomation", infos);
        r.addProperty("countTotal", String.valueOf(runs.size()));
        r.addProperty("allMarathonTime", String.valueOf(marathons));
        r.addProperty("money", str(user, "money"));
        r.addProperty("code", inviteCode(user));
        return r;
    }

    /**
     * The bounty challenge of the current period. Status 2 or 3: signed up, with others or alone; 1 or 5: not
     * signed up, with or without bounty money to take out. The runs that count are this runner's in the
     * period of at least the rule's distance.
     */
    private JsonObject bounty(JsonObject r, JsonObject user, JsonObject me) {
        JsonObject rule = data.getAsJsonObject("bounty");
        JsonObject stakes = rule.getAsJsonObject("stakes");
        LocalDate start = LocalDate.parse(str(rule, "start"));
        LocalDate end = LocalDate.parse(str(rule, "end"));
        int total = 0;
        int still = 0;
        for (Map.Entry<String, JsonElement> stake : stakes.entrySet()) {
            total += stake.getValue().getAsInt();
            still += counted(userById(stake.getKey()), rule, start, end).isEmpty() ? 0 : 1;
        }
        boolean in = stakes.has(str(user, "id"));
        int money = me.has("bountyMoney") ? me.get("bountyMoney").getAsInt() : 0;
        List<JsonObject> runs = counted(user, rule, start, end);
        JsonObject d = new JsonObject();
        d.addProperty("aliasName", str(user, "aliasName"));
        d.addProperty("pic", str(user, "pic"));
        d.addProperty("status", in ? (stakes.size() > 1 ? 2 : 3) : money > 0 ? 1 : 5);
        for (String key : new String[]{"ruleId", "ruleContent", "totalcount", "type", "thePeriod"}) {
            d.add(key, rule.get(key));
        }
        d.addProperty("totalMoney", String.valueOf(total));
        d.addProperty("personMoney", String.valueOf(money));
        d.addProperty("agreedamount", String.valueOf((in ? stakes : rule).get(in ? str(user, "id") : "stake").getAsInt()));
        d.addProperty("anticipatedreward", String.valueOf(in ? total : total + rule.get("stake").getAsInt()));
        d.addProperty("runcount", runs.size());
        d.addProperty("datecount", ChronoUnit.DAYS.between(start, end) + 1);
        d.addProperty("matchStarttime", start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        d.addProperty("matchEndTime", end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        d.addProperty("personTotal", stakes.size());
        d.addProperty("personExistNumber", still);
        d.addProperty("avgMoney", stakes.size() == 0 ? 0 : total / stakes.size());
        JsonArray list = new JsonArray();
        for (JsonObject run : runs) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Integer.parseInt(str(run, "id")));
            row.addProperty("runfinishdate", str(run, "runfinishdate"));
            row.addProperty("timeconsum", seconds(str(run, "timeconsum")));
            row.addProperty("totalKils", str(run, "totalKils"));
            list.add(row);
        }
        r.add("data", d);
        r.add("runMassage", list);
        return r;
    }

    private List<JsonObject> counted(JsonObject user, JsonObject rule, LocalDate start, LocalDate end) {
        List<JsonObject> counted = new ArrayList<>();
        for (JsonObject run : runs(user)) {
            LocalDate day = day(str(run, "runfinishdate"));
            if (day != null && !day.isBefore(start) && !day.isAfter(end)
                    && decimal(str(run, "totalKils")) >= rule.get("minKm").getAsDouble()) {
                counted.add(run);
            }
        }
        return counted;
    }

    // ---------------------------------------------------------------- goods and gifts

    /** The goods of a runner as rows: result "1" for what they bought, else aliasName is who gave it. */
    private List<JsonObject> items(JsonObject user) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(record(user), "equipment")) {
            JsonObject entry = e.getAsJsonObject();
            items.add(item(goods(str(entry, "goodsId")), entry, user));
        }
        return items;
    }

    private JsonObject item(JsonObject goods, JsonObject entry, JsonObject owner) {
        JsonObject item = goods.deepCopy();
        item.addProperty("exchangeId", str(entry, "exchangeId"));
        item.addProperty("userId", str(owner, "id"));
        item.addProperty("getUserId", str(owner, "id"));
        item.addProperty("result", entry.has("from") ? "0" : "1");
        item.addProperty("aliasName", name(str(entry, "from")));
        return item;
    }

    /**
     * The page of one thing: status 0 not owned, 1 owned, 3 exchanged for the real one (a won prize); the
     * price (score), the runner's coins (totalscore), how many own it (count) and who gave it (aliasName).
     */
    private JsonObject detail(JsonObject goods, JsonObject me, JsonObject entry) {
        JsonObject d = goods.deepCopy();
        d.addProperty("modelId", str(goods, "id"));
        d.addProperty("totalscore", String.valueOf(coins(me)));
        d.addProperty("count", String.valueOf(owners(str(goods, "id"))));
        d.addProperty("status", entry == null ? "0" : entry.has("prize") ? "3" : "1");
        d.addProperty("aliasName", entry == null ? "" : name(str(entry, "from")));
        d.addProperty("userid", entry == null ? "" : str(entry, "from"));
        return d;
    }

    /** Gives one of the runner's things to another runner who doesn't own one yet; a won prize stays. */
    private boolean give(JsonObject user, JsonObject me, String exchangeId, JsonObject to) {
        JsonObject entry = exchange(me, exchangeId);
        if (entry == null || entry.has("prize") || to == null || to == user || owned(record(to), str(entry, "goodsId")) != null) {
            return false;
        }
        list(me, "equipment").remove(entry);
        JsonObject gift = new JsonObject();
        gift.addProperty("exchangeId", exchangeId);
        gift.addProperty("goodsId", str(entry, "goodsId"));
        gift.addProperty("from", str(user, "id"));
        list(record(to), "equipment").add(gift);
        JsonObject sent = new JsonObject();
        sent.addProperty("exchangeId", exchangeId);
        sent.addProperty("goodsId", str(entry, "goodsId"));
        sent.addProperty("to", str(to, "id"));
        list(me, "sent").add(sent);
        note(str(user, "id") + " gave " + exchangeId + " to " + str(to, "id"));
        return true;
    }

    private boolean asked(JsonObject owner, String exchangeId, String asker) {
        for (JsonElement e : list(owner, "asks")) {
            if (str(e.getAsJsonObject(), "exchangeId").equals(exchangeId) && str(e.getAsJsonObject(), "from").equals(asker)) {
                return true;
            }
        }
        return false;
    }

    /** Draws left this week on a thing the runner owns; -1 once a prize of it is on its way. */
    private int drawsLeft(JsonObject me, String goodsId) {
        if (owned(me, goodsId) == null) {
            return 0;
        }
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int left = data.get("luckDrawsPerWeek").getAsInt();
        for (JsonElement e : list(me, "draws")) {
            JsonObject draw = e.getAsJsonObject();
            if (str(draw, "goodsId").equals(goodsId)) {
                if (draw.has("address")) {
                    return -1;
                }
                left -= LocalDate.parse(str(draw, "date")).with(DayOfWeek.MONDAY).equals(monday) ? 1 : 0;
            }
        }
        return Math.max(left, 0);
    }

    private void balances(JsonObject r, JsonObject user, JsonObject record) {
        r.addProperty("score", String.valueOf(coins(record)));
        r.addProperty("pic", str(user, "pic"));
        r.addProperty("count", String.valueOf(list(record, "coupons").size()));
        r.addProperty("lookcount", String.valueOf(record.has("lookcount") ? record.get("lookcount").getAsInt() : 0));
        r.addProperty("creditScore", String.valueOf(credit(record)));
    }

    private JsonObject goods(String id) {
        return find(data.getAsJsonArray("goods"), "id", id);
    }

    private JsonObject owned(JsonObject record, String goodsId) {
        return find(list(record, "equipment"), "goodsId", goodsId);
    }

    private JsonObject exchange(JsonObject record, String exchangeId) {
        return find(list(record, "equipment"), "exchangeId", exchangeId);
    }

    private JsonObject sent(JsonObject record, String exchangeId) {
        return find(list(record, "sent"), "exchangeId", exchangeId);
    }

    private int owners(String goodsId) {
        int owners = 0;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("personal").entrySet()) {
            owners += owned(e.getValue().getAsJsonObject(), goodsId) == null ? 0 : 1;
        }
        return owners;
    }

    /** A picture to share: a plain card in the app's green, made once. */
    private File sharePicture() {
        if (sharePicture == null) {
            BufferedImage card = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = card.createGraphics();
            g.setColor(new Color(0x3bd395));
            g.fillRect(0, 0, 600, 400);
            g.setColor(Color.WHITE);
            g.fillRoundRect(60, 100, 480, 200, 40, 40);
            g.dispose();
            File file = new File(server.uploads, "share.png");
            try {
                ImageIO.write(card, "png", file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sharePicture = file;
        }
        return sharePicture;
    }

    // ---------------------------------------------------------------- records and lists

    private String name(String userId) {
        JsonObject user = userById(userId);
        return user == null ? "" : str(user, "aliasName");
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void add(JsonObject byType, String type, JsonObject item) {
        list(byType, type).add(item);
    }

    /** Items as a list of lists, one a category, in the order the categories first come. */
    private static JsonArray groups(List<JsonObject> items) {
        JsonObject byType = new JsonObject();
        for (JsonObject item : items) {
            add(byType, str(item, "typeId"), item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonElement> e : byType.entrySet()) {
            groups.add(e.getValue());
        }
        return groups;
    }

    /** Ten a page, page pageNo counting from 0. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int from = 10 * Integer.parseInt(p.get("pageNo") == null ? "0" : p.get("pageNo"));
        JsonArray page = new JsonArray();
        for (int i = from; i >= 0 && i < all.size() && i < from + 10; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonObject verify(int verify, String pic) {
        JsonObject photo = new JsonObject();
        photo.addProperty("verify", verify);
        photo.addProperty("pic", pic);
        return photo;
    }

}
