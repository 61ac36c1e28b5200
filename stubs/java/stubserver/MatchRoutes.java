/*
 * Part of the app server stand-in (see AppServer): the Match tab, browsing, a match's page, comments and sign-up (matches M1-M9).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class MatchRoutes extends Routes {

    MatchRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            default:
                return null;
        }
    }
}
