/*
 * Part of the app server stand-in (see AppServer): runs, their history and devices (areas R and D).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

class RunRoutes extends Routes {

    RunRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "run/log/addWithCoordinate": {
                // A finished run with its location file: kept under a new id.
                if (files.get("file") == null) {
                    return result(1003, "no route file");
                }
                JsonObject user = userByToken(p.get("token"));
                JsonObject run = new JsonObject();
                String id = String.valueOf(data.getAsJsonArray("runs").size() + 1);
                run.addProperty("id", id);
                run.addProperty("userId", user == null ? String.valueOf(p.get("id")) : str(user, "id"));
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().equals("id") && !e.getKey().equals("token")) {
                        run.addProperty(e.getKey(), e.getValue());
                    }
                }
                data.getAsJsonArray("runs").add(run);
                note("run " + id + ": " + p.get("totalKils") + " km");
                JsonObject r = result(0, "ok");
                r.addProperty("id", id);
                return r;
            }
            default:
                return null;
        }
    }
}
