/*
 * Part of the app server stand-in (see AppServer): runners-helping posts (area F).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class HelpRoutes extends Routes {

    HelpRoutes(AppServer server) {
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
