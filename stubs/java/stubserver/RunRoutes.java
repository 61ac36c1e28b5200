/*
 * Part of the app server stand-in (see AppServer): runs, their history and devices (areas R and D).
 * Seed data in stubs/data/run.json: "runs" (each run as run/log/addWithCoordinate posts it, with its
 * id and runner), "runTracks" (run id -> "lat,lon|..."), "heartRates" (runner id -> readings),
 * "birthdays" (runner id -> birthday), "cityRoutes", "funRoutes", "watermarks" and
 * "watermarkUnlocks" (runner id -> unlocked watermark ids). Pictures are plain coloured PNGs made
 * here; the voice pack is a zip of short placeholder tones, one under each name the run service plays.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class RunRoutes extends Routes {

    /** The voices and the words of the voice pack, as the run service names its sounds. */
    private static final String[] VOICES = {"cn_female_", "cn_male_", "can_female_"};
    private static final String[] WORDS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "dot",
            "youhaverun", "hours", "minutes", "seconds", "kilometers", "lastpace", "start_to_run", "sport_pause",
            "sport_continue", "half_marathon", "full_marathon", "heart_rate_is_out_of_limit"};

    RunRoutes(AppServer server) {
        super(server);
    }

    @Override
    JsonObject answer(String route, Map<String, String> p, Map<String, File> files) {
        switch (route) {
            case "run/log/getRoute":
                return cityRoute(p.get("cityName"));
            case "run/log/selectAllTrace":
                return funRoutes();
            case "run/log/getMatchInfoTrace":
                return funRoute(p.get("id"));
            case "eighteen/watermark/findAllWaterMake":
            case "eighteen/watermark/unlockWaterMake":
            case "fifteen/user/log/modifyUserBrithday":
            case "run/log/addWithCoordinate":
            case "run/log/addWithCoordinateTest":
            case "run/log/getDataInfo":
            case "run/log/CountDataInfo":
            case "run/log/getRouteById":
            case "run/log/findHeartRateChart":
            case "run/shareinfo":
            case "run/delrunInfo":
                break;
            default:
                return null;
        }
        JsonObject user = userByToken(p.get("token"));
        if (user == null) {
            return result(101, "not logged in");
        }
        String me = str(user, "id");
        switch (route) {
            case "run/log/addWithCoordinate":
                if (files.get("file") == null) {
                    return result(1003, "no route file");
                }
                return addRun(me, p, files.get("file"));
            case "run/log/addWithCoordinateTest":
                return addRun(me, p, files.get("file"));
            case "run/log/getDataInfo":
                return monthRuns(me, p.get("year"), p.get("month"));
            case "run/log/CountDataInfo":
                return count(me, p.get("type"), p.get("dateTime"));
            case "run/log/getRouteById":
                return runRoute(me, p.get("id"));
            case "run/shareinfo":
                return shareInfo(me);
            case "run/delrunInfo":
                return delete(me, p.get("id"));
            case "run/log/findHeartRateChart":
                return heartRates(me, p.get("type"), p.get("date"), p.get("endDate"));
            case "fifteen/user/log/modifyUserBrithday":
                data.getAsJsonObject("birthdays").addProperty(me, p.get("brithday"));
                note("birthday of " + me + ": " + p.get("brithday"));
                return result(0, "ok");
            case "eighteen/watermark/findAllWaterMake":
                return watermarks(me);
            default:
                return unlock(me, p.get("id"));
        }
    }

    @Override
    byte[] download(String route, Map<String, String> p) {
        if (!route.equals("file/download") || !"hint.zip".equals(p.get("fileName"))) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int pitch = 0;
            List<String> names = new ArrayList<>();
            names.add("di");
            for (String voice : VOICES) {
                for (String word : WORDS) {
                    names.add(voice + word);
                }
            }
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name + ".wav"));
                zip.write(tone(300 + 20 * pitch++));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- runs

    private JsonObject addRun(String me, Map<String, String> p, File file) {
        JsonObject run = new JsonObject();
        int id = 0;
        for (JsonObject other : all("runs")) {
            id = Math.max(id, Integer.parseInt(str(other, "id")));
        }
        run.addProperty("id", String.valueOf(id + 1));
        run.addProperty("userId", me);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("token") && !e.getKey().equals("runTrack")) {
                run.addProperty(e.getKey(), e.getValue());
            }
        }
        data.getAsJsonArray("runs").add(run);
        // the track: a route file of "lat,lon~speed|...", or posted as runTrack "lat,lon,time|..."; kept as "lat,lon|..."
        String track = p.getOrDefault("runTrack", "");
        if (file != null) {
            try {
                track = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return result(1002, "route file unreadable");
            }
        }
        data.getAsJsonObject("runTracks").addProperty(str(run, "id"), track.replaceAll("(^|\\|)([^,|]*,[^,~|]*)[^|]*", "$1$2"));
        // a heart-rate run carries its readings as JSON: {startTime, endTime, heartRateData: [{avg, max, min, time}]}
        String rates = p.get("preventsuddendeath");
        if (rates != null && rates.startsWith("{")) {
            JsonElement readings = JsonParser.parseString(rates).getAsJsonObject().get("heartRateData");
            if (readings != null && readings.isJsonArray()) {
                JsonObject all = data.getAsJsonObject("heartRates");
                if (!all.has(me)) {
                    all.add(me, new JsonArray());
                }
                all.getAsJsonArray(me).addAll(readings.getAsJsonArray());
            }
        }
        note("run " + str(run, "id") + ": " + p.get("totalKils") + " km");
        JsonObject r = result(0, "ok");
        r.addProperty("id", str(run, "id"));
        return r;
    }

    private JsonObject monthRuns(String me, String year, String month) {
        JsonArray list = new JsonArray();
        double km = 0;
        for (JsonObject run : runsOf(me)) {
            Calendar c = calendar(millis(str(run, "runfinishdate")));
            if (String.valueOf(c.get(Calendar.YEAR)).equals(year) && String.valueOf(c.get(Calendar.MONTH) + 1).equals(month)) {
                list.add(forApp(run));
                km += decimal(str(run, "totalKils"));
            }
        }
        JsonObject r = result(0, "ok");
        r.addProperty("MonthTotalKils", km == 0 ? "0" : twoPlaces(km));
        r.add("data", list);
        return r;
    }

    private JsonObject runRoute(String me, String id) {
        for (JsonObject run : runsOf(me)) {
            if (str(run, "id").equals(id)) {
                JsonObject route = forApp(run);
                JsonObject tracks = data.getAsJsonObject("runTracks");
                route.addProperty("runTrack", tracks.has(id) ? str(tracks, id) : "");
                JsonObject r = result(0, "ok");
                r.add("route", route);
                return r;
            }
        }
        return result(1, "no such run");
    }

    private JsonObject delete(String me, String ids) {
        int deleted = 0;
        for (String id : String.valueOf(ids).split(",")) {
            for (JsonObject run : runsOf(me)) {
                if (str(run, "id").equals(id.trim())) {
                    data.getAsJsonArray("runs").remove(run);
                    data.getAsJsonObject("runTracks").remove(id.trim());
                    deleted++;
                }
            }
        }
        note("deleted " + deleted + " runs of " + me);
        return deleted == 0 ? result(601, "no such run") : result(0, "ok");
    }

    private JsonObject shareInfo(String me) {
        double km = 0;
        long last = 0;
        List<JsonObject> runs = runsOf(me);
        for (JsonObject run : runs) {
            km += decimal(str(run, "totalKils"));
            last = Math.max(last, millis(str(run, "runfinishdate")));
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", me);
        info.addProperty("count", String.valueOf(runs.size()));
        info.addProperty("date", runs.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(last));
        info.addProperty("totalKils", twoPlaces(km));
        JsonObject r = result(0, "ok");
        r.add("result", info);
        return r;
    }

    /**
     * Totals of a week (type 1, "yyyyMMdd-yyyyMMdd", by day), a month (2, "yyyyMM", by day), a year
     * (3, "yyyy", by month) or all runs (4, by year). No runs in the period: no data.
     */
    private JsonObject count(String me, String type, String dateTime) {
        Calendar from = Calendar.getInstance();
        from.clear();
        Calendar to;
        int field;
        int slots;
        String label;
        List<JsonObject> runs = runsOf(me);
        try {
            switch (String.valueOf(type)) {
                case "1":
                    from.setTime(new SimpleDateFormat("yyyyMMdd").parse(dateTime.substring(0, 8)));
                    field = Calendar.DAY_OF_MONTH;
                    slots = 7;
                    label = "date";
                    break;
                case "2":
                    from.setTime(new SimpleDateFormat("yyyyMM").parse(dateTime));
                    field = Calendar.DAY_OF_MONTH;
                    slots = from.getActualMaximum(Calendar.DAY_OF_MONTH);
                    label = "date";
                    break;
                case "3":
                    from.set(Integer.parseInt(dateTime), Calendar.JANUARY, 1);
                    field = Calendar.MONTH;
                    slots = 12;
                    label = "date";
                    break;
                default:
                    int first = Integer.MAX_VALUE;
                    int last = 0;
                    for (JsonObject run : runs) {
                        int year = calendar(millis(str(run, "runfinishdate"))).get(Calendar.YEAR);
                        first = Math.min(first, year);
                        last = Math.max(last, year);
                    }
                    if (runs.isEmpty()) {
                        return result(0, "ok");
                    }
                    from.set(first, Calendar.JANUARY, 1);
                    field = Calendar.YEAR;
                    slots = last - first + 1;
                    label = "weeks";
                    break;
            }
        } catch (ParseException | RuntimeException e) {
            return result(1, "bad date " + dateTime);
        }
        JsonArray info = new JsonArray();
        double km = 0;
        long seconds = 0;
        long kcal = 0;
        int times = 0;
        for (int i = 0; i < slots; i++) {
            Calendar start = (Calendar) from.clone();
            start.add(field, i);
            to = (Calendar) start.clone();
            to.add(field, 1);
            double slotKm = 0;
            for (JsonObject run : runs) {
                long at = millis(str(run, "runfinishdate"));
                if (at >= start.getTimeInMillis() && at < to.getTimeInMillis()) {
                    slotKm += decimal(str(run, "totalKils"));
                    seconds += seconds(str(run, "timeconsum"));
                    kcal += Math.round(decimal(str(run, "consumption")));
                    times++;
                }
            }
            km += slotKm;
            JsonObject slot = new JsonObject();
            slot.addProperty(label, field == Calendar.YEAR ? String.valueOf(start.get(Calendar.YEAR))
                    : new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()));
            slot.addProperty("sumTotalKils", twoPlaces(slotKm));
            info.add(slot);
        }
        JsonObject r = result(0, "ok");
        if (times == 0) {
            return r;
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("sumTotalKils", twoPlaces(km));
        sum.addProperty("cishu", String.valueOf(times));
        sum.addProperty("AvgPace", pace(seconds / km));
        sum.addProperty("sumconsumption", String.valueOf(kcal));
        JsonObject period = new JsonObject();
        period.add("Info", info);
        period.add("sum", sum);
        JsonArray list = new JsonArray();
        list.add(period);
        r.add("data", list);
        return r;
    }

    /** A run as the history screens read it: time in seconds, date in milliseconds, pace as "m.ss". */
    private static JsonObject forApp(JsonObject run) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"id", "totalKils", "consumption", "stepRate", "speed", "stepcount", "mapType",
                "paceKilsSerial", "paceKildSerial", "timeSerial"}) {
            r.addProperty(key, str(run, key));
        }
        r.addProperty("timeconsum", String.valueOf(seconds(str(run, "timeconsum"))));
        r.addProperty("curDate", String.valueOf(millis(str(run, "runfinishdate"))));
        r.addProperty("pace", str(run, "pace").replace("'", ".").replace("\"", ""));
        r.addProperty("status", "1");
        if (r.get("paceKilsSerial").getAsString().isEmpty()) {
            r.addProperty("paceKilsSerial", str(run, "paceKildSerial")); // the kilometres' paces, as the upload names them
        }
        return r;
    }

    private List<JsonObject> runsOf(String userId) {
        List<JsonObject> runs = new ArrayList<>();
        for (JsonObject run : all("runs")) {
            if (str(run, "userId").equals(userId)) {
                runs.add(run);
            }
        }
        runs.sort((a, b) -> Long.compare(millis(str(b, "runfinishdate")), millis(str(a, "runfinishdate"))));
        return runs;
    }

    // ---------------------------------------------------------------- routes

    private JsonObject cityRoute(String city) {
        JsonArray routes = new JsonArray();
        for (JsonObject route : all("cityRoutes")) {
            if (str(route, "city_cn").equals(city)) {
                routes.add(route);
            }
        }
        if (routes.size() == 0) {
            return result(1, "no route in " + city);
        }
        JsonObject r = result(0, "ok");
        r.getAsJsonObject("opResult").addProperty("retCode", "0");
        r.add("route", routes);
        return r;
    }

    /** The fun-run routes with their pictures, one list per kind of route. */
    private JsonObject funRoutes() {
        Map<String, JsonArray> kinds = new LinkedHashMap<>();
        for (JsonObject route : all("funRoutes")) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "type", "typeId"}) {
                row.addProperty(key, str(route, key));
            }
            row.addProperty("picurl", picture("route-" + str(route, "id") + ".png", str(route, "colour")));
            kinds.computeIfAbsent(str(route, "typeId"), k -> new JsonArray()).add(row);
        }
        JsonArray list = new JsonArray();
        kinds.values().forEach(list::add);
        JsonObject r = result(0, "ok");
        r.add("data", list);
        return r;
    }

    private JsonObject funRoute(String id) {
        for (JsonObject route : all("funRoutes")) {
            if (str(route, "id").equals(id)) {
                JsonObject map = new JsonObject();
                map.addProperty("id", id);
                map.addProperty("runTrack", str(route, "runTrack"));
                JsonObject r = result(0, "ok");
                r.add("map", map);
                return r;
            }
        }
        return result(1, "no such route");
    }

    // ---------------------------------------------------------------- heart rates

    /** One average a slot of a day (type 1, by hour), a week (2, by day), a month (3, by day) or a year (4, by month). */
    private JsonObject heartRates(String me, String type, String date, String endDate) {
        Calendar from = Calendar.getInstance();
        int field;
        int slots;
        try {
            switch (String.valueOf(type)) {
                case "1":
                    from.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                    field = Calendar.HOUR_OF_DAY;
                    slots = 24;
                    break;
                case "2":
                    from.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                    field = Calendar.DAY_OF_MONTH;
                    slots = (int) ((new SimpleDateFormat("yyyy-MM-dd").parse(endDate).getTime() - from.getTimeInMillis())
                            / 86_400_000L) + 1;
                    break;
                case "3":
                    from.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
                    field = Calendar.DAY_OF_MONTH;
                    slots = from.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                default:
                    from.setTime(new SimpleDateFormat("yyyy").parse(date));
                    field = Calendar.MONTH;
                    slots = 12;
                    break;
            }
        } catch (ParseException | RuntimeException e) {
            return result(1, "bad date " + date);
        }
        JsonObject all = data.getAsJsonObject("heartRates");
        JsonArray readings = all.has(me) ? all.getAsJsonArray(me) : new JsonArray();
        JsonArray list = new JsonArray();
        int count = 0;
        double sum = 0;
        int max = 0;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < slots; i++) {
            Calendar start = (Calendar) from.clone();
            start.add(field, i);
            Calendar end = (Calendar) start.clone();
            end.add(field, 1);
            double slotSum = 0;
            int slotCount = 0;
            for (JsonElement e : readings) {
                JsonObject reading = e.getAsJsonObject();
                long at = millis(str(reading, "time"));
                if (at >= start.getTimeInMillis() && at < end.getTimeInMillis()) {
                    slotSum += reading.get("avg").getAsDouble();
                    slotCount++;
                    max = Math.max(max, reading.get("max").getAsInt());
                    min = Math.min(min, reading.get("min").getAsInt());
                }
            }
            count += slotCount;
            sum += slotSum;
            JsonObject slot = new JsonObject();
            slot.addProperty("avg", slotCount == 0 ? 0 : Math.round(slotSum / slotCount));
            list.add(slot);
        }
        if (count == 0) {
            return result(1, "no heart rates");
        }
        JsonObject total = new JsonObject();
        total.addProperty("count", count);
        total.addProperty("avg", Math.round(sum));
        total.addProperty("max", max);
        total.addProperty("min", min);
        JsonObject r = result(0, "ok");
        r.add("data", list);
        r.add("totalMap", total);
        return r;
    }

    // ---------------------------------------------------------------- watermarks

    private JsonObject watermarks(String me) {
        JsonArray list = new JsonArray();
        for (JsonObject mark : all("watermarks")) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "markname", "type", "totalkims", "isupdate"}) {
                row.addProperty(key, str(mark, key));
            }
            String url = picture("mark-" + str(mark, "id") + ".png", str(mark, "colour"));
            row.addProperty("watermarkurl", url);
            row.addProperty("effecturl", url);
            row.addProperty("status", unlocked(me).contains(row.get("id")) ? "1" : "0");
            list.add(row);
        }
        JsonObject r = result(0, "ok");
        r.add("data", list);
        return r;
    }

    /** 1 unlocked, 2 no such watermark, 3 none of the runner's runs is long enough for it. */
    private JsonObject unlock(String me, String id) {
        for (JsonObject mark : all("watermarks")) {
            if (str(mark, "id").equals(id)) {
                boolean earned = !str(mark, "type").equals("1");
                for (JsonObject run : runsOf(me)) {
                    earned |= decimal(str(run, "totalKils")) >= decimal(str(mark, "totalkims"));
                }
                if (earned && !unlocked(me).contains(mark.get("id"))) {
                    unlocked(me).add(id);
                }
                return unlockResult(earned ? "1" : "3");
            }
        }
        return unlockResult("2");
    }

    private JsonArray unlocked(String me) {
        JsonObject all = data.getAsJsonObject("watermarkUnlocks");
        if (!all.has(me)) {
            all.add(me, new JsonArray());
        }
        return all.getAsJsonArray(me);
    }

    private static JsonObject unlockResult(String result) {
        JsonObject r = result(0, "ok");
        r.addProperty("result", result);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A plain picture of one colour ("#rrggbb"), made once and served with the uploads. */
    private String picture(String name, String colour) {
        File file = new File(server.uploads, name);
        if (!file.isFile()) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, Integer.parseInt(colour.substring(1), 16));
                }
            }
            try {
                ImageIO.write(image, "png", file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return fileUrl(file);
    }

    /** A fifth of a second of one tone, 8 kHz 8-bit mono WAV. */
    private static byte[] tone(int hertz) {
        int samples = 1600;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private static String twoPlaces(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Seconds a kilometre as minutes and seconds, "5.30". */
    private static String pace(double secondsPerKm) {
        long s = Math.round(secondsPerKm);
        return String.format(Locale.US, "%d.%02d", s / 60, s % 60);
    }
}
