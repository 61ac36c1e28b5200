/*
 * Part of the app server stand-in (see AppServer): sign-up participants and orders, the replace sign-up
 * service, my races, results, race tips and wishes. Payment can't be had here:
 * an order is placed and waits unpaid; only a free order is settled at once, and a PayPal payment
 * can't be verified, so it is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class OrderRoutes extends Routes {

    /** Seconds an unpaid order is kept for its payment. */
    private static final long PAY_WINDOW = 30 * 60;

    private final SecureRandom random = new SecureRandom();
    /** code token -> {phone number, code} of the sign-up form's SMS checks */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private int nextOrder;
    private int nextCustomer;

    OrderRoutes(AppServer server) {
        super(server);
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject order : orders()) {
            if (!order.has("placedAt")) {
                order.addProperty("placedAt", now);
            }
            if (!order.has("entrants")) {
                JsonArray entrants = new JsonArray();
                for (JsonElement id : order.getAsJsonArray("customerIds")) {
                    entrants.add(entrant(order, customer(str(order, "userId"), id.getAsString())));
                }
                order.add("entrants", entrants);
            }
        }
        nextOrder = orders().size();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("customers").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                nextCustomer = Math.max(nextCustomer, Integer.parseInt(str(c.getAsJsonObject(), "id")));
            }
        }
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "run/log/sendCode":
                return sendCode(p.get("phonenum"));
            case "run/log/validateCode": {
                String[] sent = smsCodes.get(param(p, "codetoken"));
                String phone = p.get("phonenum");
                boolean ok = sent != null && phone != null && !phone.isEmpty() && sent[0].endsWith(phone)
                        && sent[1].equals(p.get("code"));
                return ok ? result(0, "verified") : result(223, "wrong code");
            }
            default:
                break;
        }
        if (!PATHS.contains(route)) {
            return null;
        }
        JsonObject me = userByToken(p.get("token"));
        if (me == null) {
            return route.endsWith("findReplaceYearService") ? yearService(null, "") : result(1001, "please log in");
        }
        String uid = str(me, "id");
        String lang = param(p, "lang");
        switch (route) {
            // ------------------------------------------------------------ participants
            case "fifteen/order/log/findCustomerMessByUser": {
                JsonObject r = result(0, "ok");
                r.add("data", customers(uid));
                return r;
            }
            case "fifteen/order/log/findCustomerMassage": {
                JsonObject customer = customer(uid, p.get("customerId"));
                if (customer == null) {
                    return result(1004, "no such participant");
                }
                JsonObject customerData = new JsonObject();
                customerData.add("customer", customer);
                customerData.add("healthList", customer.get("healthPic"));
                JsonObject r = result(0, "ok");
                r.add("customerData", customerData);
                return r;
            }
            case "fifteen/order/log/modifyCustomerMess":
                return saveCustomer(uid, p);
            case "fifteen/order/log/uploadPic": {
                JsonObject customer = customer(uid, p.get("customerId"));
                if (customer == null) {
                    return result(1004, "no such participant");
                }
                // the form sends its whole set each time, the pictures it already held among them: they replace the old set
                customer.add("healthPic", new JsonArray());
                for (File file : files.values()) {
                    addPic(customer.getAsJsonArray("healthPic"), "url", file);
                }
                return result(0, "ok");
            }
            // ------------------------------------------------------------ orders
            case "fifteen/order/log/getPayInfo":
                return placeOrder(me, p);
            case "fifteen/order/log/payPalforPay":
                note("PayPal payment " + p.get("out_trade_no") + " for order " + p.get("payInfo") + " can't be verified: unpaid");
                return result(1005, "the PayPal payment could not be verified");
            case "fifteen/order/log/teamSignSendEmail": {
                JsonObject match = match(p.get("matchId"));
                JsonObject data = new JsonObject();
                data.addProperty("result", match == null ? 1 : 2);
                if (match != null) {
                    JsonObject order = newOrder(uid, "T", "3", str(match, "id"));
                    order.addProperty("isteam", "1");
                    order.addProperty("status", "0");
                    order.addProperty("ordername", param(p, "email"));
                    note("team sign-up form for match " + str(match, "id") + " mailed to " + p.get("email"));
                    data.addProperty("outTradeNo", str(order, "out_trade_no"));
                }
                JsonObject r = result(0, "ok");
                r.add("data", data);
                return r;
            }
            case "eighteen/orderReplaceSignUp/findOrderList":
            case "order/log/myorderInfo": {
                String type = p.get("type");
                int page = p.get("pageNo") == null || p.get("pageNo").isEmpty() ? 0 : Integer.parseInt(p.get("pageNo"));
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject order : orders()) {
                    if (uid.equals(str(order, "userId"))
                            && (type == null || type.isEmpty() || "3".equals(type) || type.equals(str(order, "signup")))) {
                        mine.add(0, order);
                    }
                }
                JsonArray info = new JsonArray();
                for (int i = page * 10; i < Math.min(mine.size(), page * 10 + 10); i++) {
                    info.add(listItem(mine.get(i), lang));
                }
                JsonObject r = result(0, "ok");
                r.add("Info", info);
                return r;
            }
            case "fifteen/order/log/myorderTeamDetail": {
                JsonObject order = order(uid, p.get("out_trade_no"));
                if (order == null) {
                    return result(1004, "no such order");
                }
                JsonObject r = result(0, "ok");
                r.add("info", orderDetail(order));
                return r;
            }
            case "fifteen/order/log/orderItemCustomerDetail": {
                JsonObject order = order(uid, p.get("out_trade_no"));
                JsonObject entrant = order == null ? null : entrantOf(order, p.get("customerId"));
                if (entrant == null) {
                    return result(1004, "no such entrant");
                }
                JsonObject shown = entrant.deepCopy();
                shown.addProperty("cardType", CARD_TYPES[Math.max(0, Math.min(4, number(str(entrant, "cardType"))))]);
                shown.addProperty("emain", str(entrant, "email"));
                JsonArray pics = new JsonArray();
                for (JsonElement pic : entrant.getAsJsonArray("healthPic")) {
                    JsonObject one = new JsonObject();
                    one.addProperty("id", str(pic.getAsJsonObject(), "id"));
                    one.addProperty("picpath", str(pic.getAsJsonObject(), "url"));
                    pics.add(one);
                }
                JsonObject r = result(0, "ok");
                r.add("orderPreCustomer", shown);
                r.add("orderpreHealthList", pics);
                return r;
            }
            case "fifteen/order/log/modifyPreOrderMessage":
                return editEntrant(uid, p, files);
            // ------------------------------------------------------------ replace sign-up
            case "eighteen/orderReplaceSignUp/findReplaceYearService":
                return yearService(uid, lang);
            case "eighteen/replaceSignUp/findReplaceSignUpRule": {
                JsonObject rule = rule(p.get("type"));
                if (rule == null) {
                    return result(1004, "no such service");
                }
                JsonObject r = result(0, "ok");
                r.add("data", rule);
                return r;
            }
            case "eighteen/replaceSignUp/findReplaceSignUpMatchProject": {
                JsonObject match = match(p.get("id"));
                if (match == null) {
                    return result(1004, "no such match");
                }
                JsonObject projects = new JsonObject();
                projects.add("projectList", match.get("projects"));
                JsonObject r = result(0, "ok");
                r.add("data", projects);
                return r;
            }
            case "fifteen/order/log/findAllMatchProject":
                return replaceInfo(uid, param(p, "matchInfoId"));
            case "eighteen/replaceSignUp/addReplaceSignUpMatchInfo":
                return addReplaceMatches(uid, p);
            case "eighteen/orderReplaceSignUp/updateYearReplaceMess": {
                JsonObject order = memberOrder(uid);
                JsonObject customer = customer(uid, p.get("customerId"));
                JsonObject r = result(0, "ok");
                if (order == null || customer == null) {
                    r.addProperty("result", "1");
                    return r;
                }
                JsonArray ids = new JsonArray();
                ids.add(str(customer, "id"));
                JsonArray entrants = new JsonArray();
                entrants.add(entrant(order, customer));
                order.add("customerIds", ids);
                order.add("entrants", entrants);
                order.addProperty("ordername", param(p, "orderUserName"));
                order.addProperty("orderphone", param(p, "orderPhone"));
                r.addProperty("result", "0");
                r.addProperty("out_trade_no", str(order, "out_trade_no"));
                return r;
            }
            case "eighteen/orderReplaceSignUp/findReplaceOrderDateil": {
                JsonObject order = order(uid, p.get("out_trade_no"));
                if (order == null) {
                    return result(1004, "no such order");
                }
                JsonObject r = result(0, "ok");
                r.add("info", replaceDetail(order, lang));
                return r;
            }
            // ------------------------------------------------------------ races, results, tips
            case "users/myraceinfo": {
                JsonArray info = new JsonArray();
                for (JsonObject match : races(uid)) {
                    JsonObject race = new JsonObject();
                    race.addProperty("id", str(match, "id"));
                    race.addProperty("matchName_cn", name(match, lang));
                    race.addProperty("matchDate", str(match, "matchDate"));
                    race.add("type", projectNames(match));
                    race.addProperty("info", str(match, "province") + " " + str(match, "city"));
                    race.addProperty("count", String.valueOf(racers(str(match, "id")).size()));
                    race.addProperty("icon", str(match, "icon"));
                    info.add(race);
                }
                JsonObject r = result(0, "ok");
                r.add("Info", info);
                return r;
            }
            case "users/delraceinfo": {
                JsonArray races = data.getAsJsonObject("races").getAsJsonArray(uid);
                int before = races == null ? 0 : races.size();
                for (String id : param(p, "id").split(",")) {
                    for (int i = races == null ? -1 : races.size() - 1; i >= 0; i--) {
                        if (races.get(i).getAsString().equals(id.trim())) {
                            races.remove(i);
                        }
                    }
                }
                int gone = before - (races == null ? 0 : races.size());
                return gone == 0 ? result(1004, "no such race") : result(400, gone + " deleted");
            }
            case "run/log/OnlyMyraces": {
                JsonArray list = new JsonArray();
                for (JsonObject match : races(uid)) {
                    if (str(match, "id").equals(p.get("id"))) {
                        JsonObject race = new JsonObject();
                        race.addProperty("umrid", str(match, "id"));
                        race.addProperty("matchInfo_id", str(match, "id"));
                        race.addProperty("matchName_cn", name(match, lang));
                        race.addProperty("matchName_zh", str(match, "matchName_zh"));
                        race.addProperty("matchName_en", str(match, "matchName_en"));
                        race.addProperty("matchDate", str(match, "matchDate"));
                        race.addProperty("matchDate2", String.valueOf(daysTo(match)));
                        race.addProperty("curDate", LocalDate.now().toString());
                        race.addProperty("path", str(data.getAsJsonObject("trainPlans"), str(match, "id")));
                        race.addProperty("myEntry", "");
                        race.addProperty("uid", uid);
                        race.addProperty("aliasName", str(me, "aliasName"));
                        race.addProperty("pic", str(match, "icon"));
                        list.add(race);
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("MyRaces", list);
                return r;
            }
            case "run/log/doingmatchInfo": {
                JsonArray info = new JsonArray();
                for (JsonObject match : races(uid)) {
                    long days = daysTo(match);
                    JsonArray people = new JsonArray();
                    for (JsonObject runner : racers(str(match, "id"))) {
                        JsonObject person = new JsonObject();
                        person.addProperty("uid", str(runner, "id"));
                        person.addProperty("pic", str(runner, "pic"));
                        people.add(person);
                    }
                    JsonObject race = new JsonObject();
                    race.addProperty("matchInfoId", str(match, "id"));
                    race.addProperty("matchName", name(match, lang));
                    race.addProperty("icon", str(match, "icon"));
                    race.addProperty("count", String.valueOf(people.size()));
                    race.addProperty("matchDate", days > 0 ? String.valueOf(days) : str(match, "matchDate"));
                    race.add("personInfo", people);
                    info.add(race);
                }
                JsonObject r = result(0, "ok");
                r.add("Info", info);
                return r;
            }
            case "matchInfo/log/findMatchInfoByUserId": {
                JsonArray list = new JsonArray();
                for (JsonObject runner : racers(param(p, "matchInfoId"))) {
                    if (!uid.equals(str(runner, "id"))) {
                        list.add(racer(runner));
                    }
                }
                JsonObject r = result(0, "ok");
                r.add("listmap", list);
                return r;
            }
            case "matchInfo/log/gameNotes": {
                JsonArray tips = new JsonArray();
                for (JsonObject match : races(uid)) {
                    JsonObject tip = new JsonObject();
                    tip.addProperty("id", str(match, "id"));
                    tip.addProperty("matchName", name(match, lang));
                    tip.addProperty("matchDate", str(match, "matchDate"));
                    tip.addProperty("province", str(match, "province"));
                    tip.addProperty("city", str(match, "city"));
                    tip.addProperty("count", String.valueOf(racers(str(match, "id")).size()));
                    tip.addProperty("icon", str(match, "icon"));
                    tip.add("type", projectNames(match));
                    tips.add(tip);
                }
                JsonObject r = result(0, "ok");
                r.add("data", tips);
                return r;
            }
            case "service/getMatchTrainPlan": {
                // a match with a plan of its own answers its page; else the app offers the plan types
                String path = str(data.getAsJsonObject("trainPlans"), param(p, "matchInfoId"));
                JsonObject r = path.isEmpty() ? result(0, "choose a plan type") : result(1, "the match's own plan");
                r.addProperty("path", path);
                return r;
            }
            case "run/log/historyScore": {
                JsonObject r = result(0, "ok");
                JsonArray results = data.getAsJsonObject("results").getAsJsonArray(uid);
                r.add("allScore", results == null ? new JsonArray() : results);
                return r;
            }
            // ------------------------------------------------------------ wishes
            case "matchInfo/log/findUserWish":
                return wishes(uid, lang);
            case "matchInfo/log/findOtherUserWish":
                return userById(p.get("id")) == null ? result(101, "no such runner") : wishes(p.get("id"), lang);
            case "matchInfo/log/wishList": {
                JsonObject match = match(p.get("matchId"));
                if (match == null) {
                    return result(1004, "no such match");
                }
                JsonArray wishes = listOf(data.getAsJsonObject("wishes"), uid);
                if (!contains(wishes, str(match, "id"))) {
                    wishes.add(match.get("id"));
                }
                years(uid).addProperty(str(match, "id"), param(p, "filishDate"));
                return result(0, "ok");
            }
            case "matchInfo/log/delWishList": {
                JsonArray wishes = listOf(data.getAsJsonObject("wishes"), uid);
                boolean gone = false;
                for (int i = wishes.size() - 1; i >= 0; i--) {
                    if (wishes.get(i).getAsString().equals(p.get("id"))) {
                        wishes.remove(i);
                        gone = true;
                    }
                }
                JsonObject r = result(0, "ok");
                r.addProperty("result", gone ? "1" : "0");
                return r;
            }
            default:
                return null;
        }
    }

    /** The paths answered for a signed-in runner. */
    private static final Set<String> PATHS = Set.of("fifteen/order/log/findCustomerMessByUser",
            "fifteen/order/log/findCustomerMassage", "fifteen/order/log/modifyCustomerMess", "fifteen/order/log/uploadPic",
            "fifteen/order/log/getPayInfo", "fifteen/order/log/payPalforPay", "fifteen/order/log/teamSignSendEmail",
            "eighteen/orderReplaceSignUp/findOrderList", "order/log/myorderInfo", "fifteen/order/log/myorderTeamDetail",
            "fifteen/order/log/orderItemCustomerDetail", "fifteen/order/log/modifyPreOrderMessage",
            "eighteen/orderReplaceSignUp/findReplaceYearService", "eighteen/replaceSignUp/findReplaceSignUpRule",
            "eighteen/replaceSignUp/findReplaceSignUpMatchProject", "fifteen/order/log/findAllMatchProject",
            "eighteen/replaceSignUp/addReplaceSignUpMatchInfo", "eighteen/orderReplaceSignUp/updateYearReplaceMess",
            "eighteen/orderReplaceSignUp/findReplaceOrderDateil", "users/myraceinfo", "users/delraceinfo",
            "run/log/OnlyMyraces", "run/log/doingmatchInfo", "matchInfo/log/findMatchInfoByUserId",
            "matchInfo/log/gameNotes", "service/getMatchTrainPlan", "run/log/historyScore", "matchInfo/log/findUserWish",
            "matchInfo/log/findOtherUserWish", "matchInfo/log/wishList", "matchInfo/log/delWishList");

    /** The names the app shows for the card types 1-4. */
    private static final String[] CARD_TYPES = {"", "身份证", "护照", "港澳通行证", "其他"};

    private JsonObject sendCode(String phone) {
        if (phone == null || phone.length() < 8) {
            return result(221, "no number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        smsCodes.put(token, new String[]{phone, code});
        note("SMS code for " + phone + ": " + code);
        JsonObject info = new JsonObject();
        info.addProperty("codetoken", token);
        JsonObject r = result(0, "sent");
        r.add("Info", info);
        return r;
    }

    // ---------------------------------------------------------------- participants

    private JsonArray customers(String uid) {
        return listOf(data.getAsJsonObject("customers"), uid);
    }

    private JsonObject customer(String uid, String id) {
        for (JsonElement c : customers(uid)) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static final String[] CUSTOMER_FIELDS = {"username", "sex", "birthday", "cardType", "cardNum", "phonenum",
            "email", "city", "addressdetail", "emergencyContact", "emergencyContactPhoneNum", "size", "bloodtype"};

    private JsonObject saveCustomer(String uid, Map<String, String> p) {
        String id = p.get("id");
        JsonObject customer;
        if (param(p, "username").isEmpty()) {
            return result(1003, "no name");
        }
        if (id == null || id.isEmpty()) {
            customer = new JsonObject();
            customer.addProperty("id", String.valueOf(++nextCustomer));
            customer.add("healthPic", new JsonArray());
            customers(uid).add(customer);
        } else if ((customer = customer(uid, id)) == null) {
            return result(1004, "no such participant");
        }
        for (String field : CUSTOMER_FIELDS) {
            if (p.containsKey(field)) {
                customer.addProperty(field, p.get(field));
            }
        }
        JsonObject r = result(0, "saved");
        r.addProperty("customerId", str(customer, "id"));
        return r;
    }

    private void addPic(JsonArray pics, String key, File file) {
        JsonObject pic = new JsonObject();
        pic.addProperty("id", String.valueOf(pics.size() + 1));
        pic.addProperty(key, fileUrl(file));
        pics.add(pic);
    }

    // ---------------------------------------------------------------- orders

    private List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject order(String uid, String outTradeNo) {
        for (JsonObject order : orders()) {
            if (str(order, "out_trade_no").equals(outTradeNo) && str(order, "userId").equals(uid)) {
                return order;
            }
        }
        return null;
    }

    /** The runner's paid yearly replace sign-up service, or null for one who isn't a member. */
    private JsonObject memberOrder(String uid) {
        for (JsonObject order : orders()) {
            if (uid.equals(str(order, "userId")) && "1".equals(str(order, "signup")) && "2".equals(str(order, "status"))) {
                return order;
            }
        }
        return null;
    }

    private JsonObject newOrder(String uid, String kind, String signup, String matchId) {
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", String.format("%s2027%04d", kind, ++nextOrder));
        order.addProperty("userId", uid);
        order.addProperty("signup", signup);
        order.addProperty("isteam", "0");
        order.addProperty("status", "1");
        order.addProperty("matchInfoId", number(matchId));
        order.addProperty("matchInfotype", "");
        order.addProperty("renminbi", "0");
        order.addProperty("dollar", "0");
        order.addProperty("ordername", "");
        order.addProperty("orderphone", "");
        order.addProperty("placedAt", System.currentTimeMillis() / 1000);
        order.add("customerIds", new JsonArray());
        order.add("entrants", new JsonArray());
        data.getAsJsonArray("orders").add(order);
        return order;
    }

    /**
     * An order's own copy of a participant (a saved one, or one typed into the form, who has no id), edited
     * with the order and not with the saved participant.
     */
    private static JsonObject entrant(JsonObject order, JsonObject person) {
        JsonObject entrant = person.deepCopy();
        String customerId = str(person, "id");
        entrant.addProperty("customerId", customerId);
        entrant.addProperty("orderpreId", str(order, "out_trade_no"));
        entrant.addProperty("id", str(order, "out_trade_no") + "-" + (customerId.isEmpty() ? "0" : customerId));
        entrant.addProperty("nationality", "1");
        return entrant;
    }

    private static JsonObject entrantOf(JsonObject order, String id) {
        for (JsonElement e : order.getAsJsonArray("entrants")) {
            JsonObject entrant = e.getAsJsonObject();
            if (str(entrant, "id").equals(id) || (!str(entrant, "customerId").isEmpty() && str(entrant, "customerId").equals(id))) {
                return entrant;
            }
        }
        return null;
    }

    /**
     * fifteen/order/log/getPayInfo: places the order (or takes up an unpaid one by its out_trade_no) at
     * the server's own prices. Channel 4 settles only a free order; every other order waits unpaid.
     */
    private JsonObject placeOrder(JsonObject me, Map<String, String> p) {
        String uid = str(me, "id");
        String channel = param(p, "paymentChannels");
        JsonObject order;
        String again = p.get("out_trade_no");
        if (again != null && !again.isEmpty()) {
            order = order(uid, again);
            if (order == null || !"1".equals(str(order, "status"))) {
                return result(1004, order == null ? "no such order" : "the order is not waiting for payment");
            }
        } else if ("1".equals(p.get("isresplce"))) {
            if (memberOrder(uid) != null) {
                return result(1006, "the yearly service is already yours");
            }
            order = priced(newOrder(uid, "Y", "1", "0"), rule("1"), BigDecimal.ONE);
            order.add("replaceMatches", new JsonArray());
        } else {
            JsonObject match = match(p.get("matchInId"));
            if (match == null) {
                return result(1004, "no such match");
            }
            List<JsonObject> people = new ArrayList<>();
            for (String id : param(p, "customerIds").split(",")) {
                if (id.trim().isEmpty() || id.trim().equals("0")) {
                    continue;
                }
                JsonObject customer = customer(uid, id.trim());
                if (customer == null) {
                    return result(1004, "no such participant: " + id);
                }
                people.add(customer);
            }
            boolean replace = "2".equals(p.get("isresplce"));
            if (people.isEmpty()) {
                if (replace || param(p, "username").isEmpty()) {
                    return result(1003, "no participant");
                }
                people.add(formEntrant(p));
            }
            JsonObject project = project(match, p.get("matchInfotype"));
            if (replace) {
                order = newOrder(uid, "R", "2", str(match, "id"));
                priced(order, memberOrder(uid) != null ? null : rule("2"), BigDecimal.ONE);
                JsonObject wanted = new JsonObject();
                wanted.addProperty("matchId", str(match, "id"));
                wanted.addProperty("projectName", param(p, "matchInfotype"));
                wanted.addProperty("isluckyNumber", "0");
                wanted.addProperty("outTradeNo", "");
                JsonArray list = new JsonArray();
                list.add(wanted);
                order.add("replaceMatches", list);
            } else {
                order = newOrder(uid, "M", "0", str(match, "id"));
                JsonObject fee = new JsonObject();
                fee.addProperty("reminbi", str(project, "price"));
                fee.addProperty("dollar", str(project, "dollar"));
                priced(order, fee, new BigDecimal(people.size()));
            }
            order.addProperty("matchInfotype", replace ? param(p, "matchInfotype") : str(project, "projectname"));
            for (JsonObject person : people) {
                if (person.has("id")) {
                    order.getAsJsonArray("customerIds").add(str(person, "id"));
                }
                order.getAsJsonArray("entrants").add(entrant(order, person));
            }
            if (param(p, "username").isEmpty()) {
                order.addProperty("ordername", str(people.get(0), "username"));
                order.addProperty("orderphone", str(people.get(0), "phonenum"));
            } else {
                order.addProperty("ordername", param(p, "username"));
                order.addProperty("orderphone", param(p, "phonenum"));
            }
        }
        order.addProperty("paymentChannels", channel);
        boolean free = new BigDecimal(str(order, "renminbi")).signum() == 0 && new BigDecimal(str(order, "dollar")).signum() == 0;
        if ("4".equals(channel) && !free) {
            return result(1007, "only a free order is settled without payment");
        }
        order.addProperty("status", free && "4".equals(channel) ? "2" : "1");
        note("order " + str(order, "out_trade_no") + " of " + uid + ": " + str(order, "renminbi") + " yuan, "
                + ("2".equals(str(order, "status")) ? "free, settled" : "waits unpaid"));
        JsonObject r = result(0, "ok");
        r.addProperty("out_trade_no", str(order, "out_trade_no"));
        return r;
    }

    private static String param(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    /** The one entrant of a sign-up form without saved participants. */
    private static JsonObject formEntrant(Map<String, String> p) {
        JsonObject entrant = new JsonObject();
        String[][] fields = {{"username", "username"}, {"sex", "sex"}, {"birthday", "birthday"}, {"cardNum", "idCard"},
                {"phonenum", "phonenum"}, {"email", "email"}, {"city", "city"}, {"addressdetail", "address"},
                {"emergencyContact", "emergencyContact"}, {"emergencyContactPhoneNum", "emergencyContactPhoneNum"},
                {"size", "size"}, {"bloodtype", "bloodtype"}};
        for (String[] f : fields) {
            entrant.addProperty(f[0], param(p, f[1]));
        }
        entrant.addProperty("cardType", "1");
        entrant.add("healthPic", new JsonArray());
        return entrant;
    }

    /** Sets the order's price: the fee (reminbi, dollar) times the count, or nothing for no fee. */
    private static JsonObject priced(JsonObject order, JsonObject fee, BigDecimal count) {
        order.addProperty("renminbi", fee == null ? "0" : new BigDecimal(str(fee, "reminbi")).multiply(count).toPlainString());
        order.addProperty("dollar", fee == null ? "0" : new BigDecimal(str(fee, "dollar")).multiply(count).toPlainString());
        return order;
    }

    private JsonObject listItem(JsonObject order, String lang) {
        JsonObject match = match(str(order, "matchInfoId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(order, "out_trade_no"));
        item.addProperty("out_trade_no", str(order, "out_trade_no"));
        item.addProperty("signup", str(order, "signup"));
        item.addProperty("isteam", str(order, "isteam"));
        item.addProperty("status", str(order, "status"));
        item.addProperty("paymentChannels", str(order, "paymentChannels"));
        item.addProperty("price", price(order));
        item.addProperty("matchInfoId", str(order, "matchInfoId"));
        item.addProperty("matchInfotype", str(order, "matchInfotype"));
        item.addProperty("matchName", match == null ? "" : name(match, lang));
        item.addProperty("matchDate", match == null ? "" : str(match, "matchDate"));
        item.addProperty("province", match == null ? "" : str(match, "province"));
        item.addProperty("city", match == null ? "" : str(match, "city"));
        item.addProperty("icon", match == null ? "" : str(match, "icon"));
        if ("1".equals(str(order, "status"))) {
            item.addProperty("second", String.valueOf(secondsLeft(order)));
        }
        if ("1".equals(str(order, "signup")) && "2".equals(str(order, "status"))) {
            item.addProperty("expiredate", LocalDate.now().plusYears(1).toString());
        }
        return item;
    }

    private static String price(JsonObject order) {
        return "3".equals(str(order, "paymentChannels")) ? str(order, "dollar") : str(order, "renminbi");
    }

    private static long secondsLeft(JsonObject order) {
        return Math.max(0, order.get("placedAt").getAsLong() + PAY_WINDOW - System.currentTimeMillis() / 1000);
    }

    private JsonObject orderDetail(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("matchId", str(order, "matchInfoId"));
        info.addProperty("outTradeNo", str(order, "out_trade_no"));
        for (String key : new String[]{"ordername", "orderphone", "matchInfotype", "isteam", "status", "paymentChannels"}) {
            info.addProperty(key, str(order, key));
        }
        info.addProperty("second", String.valueOf(secondsLeft(order)));
        info.addProperty("price", price(order));
        info.addProperty("totalRenminbi", str(order, "renminbi"));
        info.addProperty("totalDollar", str(order, "dollar"));
        boolean paid = "2".equals(str(order, "status"));
        info.addProperty("balancePayment", "0");
        info.addProperty("payMoney", paid ? price(order) : "0");
        JsonArray people = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("entrants")) {
            JsonObject entrant = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            person.addProperty("id", str(entrant, "customerId").isEmpty() ? str(entrant, "id") : str(entrant, "customerId"));
            person.addProperty("username", str(entrant, "username"));
            people.add(person);
        }
        info.add("customerList", people);
        return info;
    }

    /** fifteen/order/log/modifyPreOrderMessage: an entrant's details in an order that waits for payment. */
    private JsonObject editEntrant(String uid, Map<String, String> p, Map<String, File> files) {
        JsonObject order = order(uid, p.get("out_trade_no"));
        JsonObject entrant = order == null ? null : entrantOf(order, p.get("id"));
        if (entrant == null) {
            return result(1004, "no such entrant");
        }
        if ("2".equals(str(order, "status"))) {
            return result(1008, "the order is paid: its entrants can't change");
        }
        String[][] fields = {{"username", "username"}, {"sex", "sex"}, {"birthday", "birthDate"}, {"cardType", "cardType"},
                {"cardNum", "idCard"}, {"phonenum", "phonenum"}, {"email", "email"}, {"city", "city"},
                {"addressdetail", "address"}, {"emergencyContact", "emergencyContact"},
                {"emergencyContactPhoneNum", "emergencyContactPhoneNum"}, {"size", "size"}, {"bloodtype", "bloodtype"}};
        for (String[] f : fields) {
            if (p.containsKey(f[1])) {
                entrant.addProperty(f[0], p.get(f[1]));
            }
        }
        JsonArray kept = new JsonArray();
        List<String> keep = List.of(param(p, "healthIds").split(","));
        for (JsonElement pic : entrant.getAsJsonArray("healthPic")) {
            if (keep.contains(str(pic.getAsJsonObject(), "id"))) {
                kept.add(pic);
            }
        }
        for (File file : files.values()) {
            addPic(kept, "url", file);
        }
        entrant.add("healthPic", kept);
        return result(0, "saved");
    }

    // ---------------------------------------------------------------- replace sign-up

    private JsonObject rule(String type) {
        for (JsonElement e : data.getAsJsonArray("replaceRules")) {
            if (str(e.getAsJsonObject(), "type").equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject yearService(String uid, String lang) {
        JsonObject order = uid == null ? null : memberOrder(uid);
        JsonObject r = result(0, "ok");
        r.addProperty("result", str(data, "replaceSignUpService"));
        r.addProperty("isyearsignUp", order == null ? "0" : "1");
        r.addProperty("orderPreId", order == null ? "" : str(order, "out_trade_no"));
        JsonArray list = new JsonArray();
        if (order != null) {
            for (JsonElement e : order.getAsJsonArray("replaceMatches")) {
                list.add(replaceMatch(e.getAsJsonObject(), lang));
            }
        }
        r.add("replaceMatchList", list);
        return r;
    }

    private JsonObject replaceMatch(JsonObject wanted, String lang) {
        JsonObject match = match(str(wanted, "matchId"));
        JsonObject item = new JsonObject();
        item.addProperty("matchName", match == null ? str(wanted, "matchName") : name(match, lang));
        item.addProperty("projectName", str(wanted, "projectName"));
        item.addProperty("isluckyNumber", str(wanted, "isluckyNumber"));
        item.addProperty("outTradeNo", str(wanted, "outTradeNo"));
        item.addProperty("icon", match == null ? "" : str(match, "icon"));
        return item;
    }

    /**
     * fifteen/order/log/findAllMatchProject: membership, the fees, and the contact and participant saved last time:
     * for match "0" those of the yearly service, else those of the last replace order.
     */
    private JsonObject replaceInfo(String uid, String matchId) {
        JsonObject member = memberOrder(uid);
        JsonObject r = result(0, "ok");
        r.addProperty("isyearsignUp", member == null ? "0" : "1");
        r.add("replaceRuleList", data.getAsJsonArray("replaceRules"));
        JsonObject last = null;
        for (JsonObject order : "0".equals(matchId) ? (member == null ? List.<JsonObject>of() : List.of(member)) : orders()) {
            if (uid.equals(str(order, "userId")) && ("1".equals(str(order, "signup")) || "2".equals(str(order, "signup")))
                    && !str(order, "ordername").isEmpty() && order.getAsJsonArray("entrants").size() > 0) {
                last = order;
            }
        }
        JsonArray customers = new JsonArray();
        if (last != null) {
            JsonObject contact = new JsonObject();
            contact.addProperty("username", str(last, "ordername"));
            contact.addProperty("telphone", str(last, "orderphone"));
            r.add("relationPerson", contact);
            JsonObject entrant = last.getAsJsonArray("entrants").get(0).getAsJsonObject();
            JsonObject person = new JsonObject();
            person.addProperty("id", str(entrant, "customerId"));
            person.addProperty("username", str(entrant, "username"));
            person.addProperty("userId", uid);
            customers.add(person);
        }
        r.add("customerList", customers);
        return r;
    }

    /** eighteen/replaceSignUp/addReplaceSignUpMatchInfo: result 1 added, 0 some were there already, 2 no such service. */
    private JsonObject addReplaceMatches(String uid, Map<String, String> p) {
        JsonObject order = memberOrder(uid);
        JsonObject r = result(0, "ok");
        if (order == null || !str(order, "out_trade_no").equals(p.get("orderPreId"))) {
            r.addProperty("result", "2");
            return r;
        }
        JsonArray have = order.getAsJsonArray("replaceMatches");
        boolean repeated = false;
        for (JsonElement e : JsonParser.parseString(param(p, "matchAndProject")).getAsJsonArray()) {
            JsonObject wanted = e.getAsJsonObject();
            boolean there = false;
            for (JsonElement h : have) {
                there |= str(h.getAsJsonObject(), "matchId").equals(str(wanted, "matchId"))
                        && str(h.getAsJsonObject(), "projectName").equals(str(wanted, "projectName"));
            }
            if (there) {
                repeated = true;
                continue;
            }
            JsonObject added = new JsonObject();
            added.addProperty("matchId", str(wanted, "matchId"));
            added.addProperty("matchName", str(wanted, "matchName"));
            added.addProperty("projectName", str(wanted, "projectName"));
            added.addProperty("isluckyNumber", "0");
            added.addProperty("outTradeNo", "");
            have.add(added);
        }
        r.addProperty("result", repeated ? "0" : "1");
        return r;
    }

    private JsonObject replaceDetail(JsonObject order, String lang) {
        JsonObject info = new JsonObject();
        info.addProperty("ordername", str(order, "ordername"));
        info.addProperty("orderphone", str(order, "orderphone"));
        info.addProperty("outTradeNo", str(order, "out_trade_no"));
        info.addProperty("paymentChannels", str(order, "paymentChannels"));
        info.addProperty("price", price(order));
        info.addProperty("totalRenminbi", str(order, "renminbi"));
        info.addProperty("totalDollar", str(order, "dollar"));
        JsonArray list = new JsonArray();
        if (order.has("replaceMatches")) {
            for (JsonElement e : order.getAsJsonArray("replaceMatches")) {
                list.add(replaceMatch(e.getAsJsonObject(), lang));
            }
        }
        info.add("replaceYearmatchList", list);
        return info;
    }

    // ---------------------------------------------------------------- matches, races and wishes

    JsonObject match(String id) {
        for (JsonElement e : data.getAsJsonArray("matches")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String name(JsonObject match, String lang) {
        return str(match, "zh-cn".equals(lang) ? "matchName_cn" : lang.startsWith("zh") ? "matchName_zh" : "matchName_en");
    }

    /** The project of the given name, else the match's first. */
    private static JsonObject project(JsonObject match, String name) {
        JsonArray projects = match.getAsJsonArray("projects");
        for (JsonElement e : projects) {
            if (str(e.getAsJsonObject(), "projectname").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return projects.get(0).getAsJsonObject();
    }

    private static JsonArray projectNames(JsonObject match) {
        JsonArray names = new JsonArray();
        for (JsonElement e : match.getAsJsonArray("projects")) {
            names.add(str(e.getAsJsonObject(), "projectname"));
        }
        return names;
    }

    private static long daysTo(JsonObject match) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(match, "matchDate")));
    }

    private List<JsonObject> races(String uid) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = data.getAsJsonObject("races").getAsJsonArray(uid);
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject match = match(id.getAsString());
            if (match != null) {
                list.add(match);
            }
        }
        return list;
    }

    /** The runners who race a match. */
    private List<JsonObject> racers(String matchId) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("races").entrySet()) {
            JsonObject runner = userById(e.getKey());
            if (runner != null && contains(e.getValue().getAsJsonArray(), matchId)) {
                list.add(runner);
            }
        }
        return list;
    }

    /** A runner as the list of a match's entrants shows them, with their runs counted from data "runs". */
    private JsonObject racer(JsonObject runner) {
        int count = 0;
        BigDecimal kilometres = BigDecimal.ZERO;
        for (JsonElement e : data.getAsJsonArray("runs")) {
            JsonObject run = e.getAsJsonObject();
            if (str(run, "userId").equals(str(runner, "id"))) {
                count++;
                kilometres = kilometres.add(new BigDecimal(str(run, "totalKils")));
            }
        }
        JsonObject person = new JsonObject();
        for (String key : new String[]{"id", "aliasName", "sex", "province", "city", "pic"}) {
            person.addProperty(key, str(runner, key));
        }
        String birth = str(runner, "birthDate");
        person.addProperty("age", birth.isEmpty() ? ""
                : String.valueOf(LocalDate.now().getYear() - Integer.parseInt(birth.substring(0, 4))));
        person.addProperty("counts", String.valueOf(count));
        person.addProperty("totalKilss", kilometres.toPlainString());
        return person;
    }

    private JsonObject wishes(String uid, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement id : listOf(data.getAsJsonObject("wishes"), uid)) {
            JsonObject match = match(id.getAsString());
            if (match == null) {
                continue;
            }
            JsonObject wish = new JsonObject();
            wish.addProperty("id", str(match, "id"));
            wish.addProperty("matchId", str(match, "id"));
            wish.addProperty("matchName", name(match, lang));
            wish.addProperty("icon", str(match, "icon"));
            wish.addProperty("city", str(match, "city"));
            wish.addProperty("provinceName", str(match, "province"));
            wish.addProperty("matchDate", str(match, "matchDate"));
            wish.addProperty("finishTime", str(years(uid), str(match, "id")));
            list.add(wish);
        }
        JsonObject r = result(0, "ok");
        r.add("wishList", list);
        return r;
    }

    private JsonObject years(String uid) {
        JsonObject all = data.getAsJsonObject("wishYears");
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    /** The array kept under a runner's id, made empty on first use. */
    private static JsonArray listOf(JsonObject byRunner, String uid) {
        if (!byRunner.has(uid)) {
            byRunner.add(uid, new JsonArray());
        }
        return byRunner.getAsJsonArray(uid);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
