/*
 * Part of the app server stand-in (see AppServer): replace sign-up, orders, my races, results and wishes (matches M10-M18).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class OrderRoutes extends Routes {

    OrderRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "eighteen/orderReplaceSignUp/findReplaceYearService": {
                JsonObject user = userByToken(p.get("token"));
                JsonObject r = result(0, "ok");
                r.addProperty("result", str(data, "replaceSignUpService"));
                r.addProperty("isyearsignUp", user != null && user.has("yearSignUp") ? str(user, "yearSignUp") : "0");
                r.addProperty("orderPreId", user != null && user.has("orderPreId") ? str(user, "orderPreId") : "");
                return r;
            }
            default:
                return null;
        }
    }
}
