/*
 * Serves an imitation of the middleware's HTTP API from JSON files read once by the constructor,
 * each "{server}" in them replaced by the bound base URL. Paths are routed by prefix to cas, hls
 * and root; cas parses the form body, matches the Basic login and passes both to the synchronized
 * call, which holds the mutable sessions, recording tasks, telemetry and device logs under the
 * same lock as the copying getters. EPG events are rebuilt per request from daily repeating
 * programme lists and feed the EPG, catch-up, recording and catch-up playlist answers; a live
 * stream's key both serves /hls/key and encrypts its segments.
 */
package stubs.cas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the operator's middleware ("CAS"), which is not served: a small HTTP server on
 * 127.0.0.1 that answers from the JSON files of its data folder ("{server}" in them stands for its
 * own base URL). Requests:
 * <ul>
 * <li>POST /cas/&lt;function&gt;, form fields = the function's params, login as HTTP Basic
 * (user:md5 password): {"success":true,"answer":...} or {"success":false,"code":..,"message":..}.
 * <li>GET /hls/{live|vod|catchup}/&lt;id&gt;.m3u8 and the segments and keys they name (silent AAC;
 * live streams with a "key" are AES-128 encrypted, ones with "audioLanguages" multivariant).
 * <li>GET /?...&amp;d=epg&amp;epgStreamId=&lt;id&gt;[&amp;pastDays=&lt;n&gt;]: zip of the channel's EPG.
 * <li>GET any .jpg/.png: a one-colour placeholder picture.
 * <li>GET /hotel/info: the hotel API's information (hotel.json).
 * </ul>
 * A login (verifyLoginCredentials) opens the user's session, which the other functions need; a
 * restart forgets the sessions. Licences are listed as not active and never activated (one in use
 * on another device is refused as such unless taken over); billing (buyVideo) answers unpaid.
 * Start: {@code java stubs.cas.CasServer <port> [dataDir]}.
 */
public final class CasServer {
    private static final long MINUTE = 60000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final int SEGMENTS = 30;

    private final HttpServer http;
    private final String baseUrl;
    private final JSONArray users, streams, services, bouquets, categoryGroups, videos, series;
    private final JSONArray catchupGroups, featurePackages, ads, tvApps, licenses;
    private final JSONObject clientConfig, epg, hotel;
    private final List<JSONObject> recordingTasks = new ArrayList<>();
    private final List<JSONObject> telemetryRecords = new ArrayList<>();
    private final List<JSONObject> deviceLogs = new ArrayList<>();
    private final Set<String> sessions = new HashSet<>();
    private int nextRecordingTaskId = 1;

    /**
     * Binds 127.0.0.1:port (0 = a free port) and reads the data folder.
     */
    public CasServer(int port, File dataDir) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        users = array(dataDir, "users");
        clientConfig = new JSONObject(read(dataDir, "clientConfig"));
        streams = array(dataDir, "streams");
        services = array(dataDir, "services");
        bouquets = array(dataDir, "bouquets");
        epg = new JSONObject(read(dataDir, "epg"));
        categoryGroups = array(dataDir, "vodCategoryGroups");
        videos = array(dataDir, "vod");
        series = array(dataDir, "series");
        catchupGroups = array(dataDir, "catchupGroups");
        featurePackages = array(dataDir, "featurePackages");
        ads = array(dataDir, "ads");
        tvApps = array(dataDir, "tvApps");
        licenses = array(dataDir, "licenses");
        hotel = new JSONObject(read(dataDir, "hotel"));
        JSONArray tasks = array(dataDir, "recordingTasks");
        for (int i = 0; i < tasks.length(); i++) {
            recordingTasks.add(tasks.getJSONObject(i));
            nextRecordingTaskId = Math.max(nextRecordingTaskId, tasks.getJSONObject(i).getInt("recordingTaskId") + 1);
        }
        http.createContext("/cas/", this::cas);
        http.createContext("/hls/", this::hls);
        http.createContext("/", this::root);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "casServer");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public CasServer(int port) throws IOException, JSONException {
        this(port, new File("stubs/cas-server/data"));
    }

    public static void main(String[] args) throws Exception {
        CasServer server = new CasServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "stubs/cas-server/data"));
        System.out.println("CAS stand-in listening on " + server.getUrl() + "/");
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JSONObject> getTelemetryRecords() {
        return new ArrayList<>(telemetryRecords);
    }

    public synchronized List<JSONObject> getDeviceLogs() {
        return new ArrayList<>(deviceLogs);
    }

    private String read(File dataDir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8).replace("{server}", baseUrl);
    }

    private JSONArray array(File dataDir, String name) throws IOException, JSONException {
        return new JSONArray(read(dataDir, name));
    }

    // ---- HTTP ----

    private void cas(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().substring("/cas/".length());
        Map<String, String> params = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject response;
        try {
            response = new JSONObject().put("success", true).put("answer", call(function, params, user(exchange)));
        } catch (CasFailure failure) {
            response = failure.toJson();
        } catch (JSONException | RuntimeException e) {
            response = new CasFailure("bad_request", "Bad request: " + e).toJson();
        }
        send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void hls(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        try {
            if (path.length == 4 && path[3].endsWith(".m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist(path[2], URLDecoder.decode(path[3].substring(0, path[3].length() - 5), "UTF-8"), exchange.getRequestURI().getQuery()));
            } else if (path.length == 6 && path[2].equals("seg")) {
                send(exchange, 200, "audio/aac", segment(path[3], URLDecoder.decode(path[4], "UTF-8"), Integer.parseInt(path[5].replace(".aac", ""))));
            } else if (path.length == 4 && path[2].equals("key")) {
                send(exchange, 200, "application/octet-stream", key(URLDecoder.decode(path[3], "UTF-8")));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void root(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            if ("epg".equals(query.get("d"))) {
                send(exchange, 200, "application/zip", epgZip(Integer.parseInt(query.get("epgStreamId")), query.containsKey("pastDays") ? Integer.parseInt(query.get("pastDays")) : 1));
            } else if (path.equals("/hotel/info")) {
                send(exchange, 200, "application/json", hotel.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".jpg") || path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.7f));
                for (int i = 0; i < 64 * 64; i++) {
                    image.setRGB(i % 64, i / 64, color.getRGB());
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            } else {
                send(exchange, 200, "text/plain", "CAS stand-in".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The user whose HTTP Basic login matches users.json, or null.
     */
    private JSONObject user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String login = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = login.indexOf(':');
        for (int i = 0; colon > 0 && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("user").equals(login.substring(0, colon)) && user.optString("password").equals(login.substring(colon + 1))) {
                return user;
            }
        }
        return null;
    }

    // ---- CAS functions ----

    /**
     * A CAS error answer; its fields are those of the app's CasError.
     */
    private static final class CasFailure extends Exception {
        final String code;

        CasFailure(String code, String message) {
            super(message);
            this.code = code;
        }

        JSONObject toJson() {
            try {
                return new JSONObject().put("success", false).put("code", code).put("message", getMessage()).put("actor", "cas").put("showMessage", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private synchronized Object call(String function, Map<String, String> params, JSONObject user) throws CasFailure, JSONException {
        if (function.equals("verifyLoginCredentials")) {
            if (user == null) {
                throw new CasFailure("wrong_credentials", "Wrong user name or password");
            }
            sessions.add(user.getString("user"));
            return new JSONObject().put("username", user.getString("user")).put("appBehaviorFlags", user.optInt("appBehaviorFlags"));
        }
        if (function.equals("loggedIn")) {
            return user != null && sessions.contains(user.getString("user"));
        }
        if (user == null || !sessions.contains(user.getString("user"))) {
            throw new CasFailure("not_logged_in", "Not logged in");
        }
        String name = user.getString("user");
        switch (function) {
            case "getClientConfig": {
                JSONObject config = new JSONObject(clientConfig.toString());
                JSONObject subscriber = config.getJSONObject("subscriber");
                for (String key : new String[]{"firstName", "lastName", "purse"}) {
                    subscriber.put(key, user.opt(key));
                }
                return config;
            }
            case "getStreamingLicenses": {
                JSONArray answer = new JSONArray();
                for (int i = 0; i < licenses.length(); i++) {
                    JSONObject license = new JSONObject(licenses.getJSONObject(i).toString()).put("active", false).put("enabled", false).put("selected", false);
                    if (!"true".equals(params.get("withPins"))) {
                        license.remove("pin");
                    }
                    answer.put(license);
                }
                return answer;
            }
            case "setStreamingLicense":
                for (int i = 0; i < licenses.length(); i++) {
                    JSONObject license = licenses.getJSONObject(i);
                    if (license.optBoolean("inUseOnOtherDevice") && license.getString("key").equals(params.get("licenseKey")) && "true".equals(params.get("failIfInUse"))) {
                        throw new CasFailure("license_refused", "This license is already in use on another device");
                    }
                }
                throw new CasFailure("license_refused", "The licence server refused to activate licence " + params.get("licenseKey"));
            case "getAvailableStreams":
                return entitled(streams, user, !"true".equals(params.get("all")), false);
            case "getMobileProducts": {
                JSONArray products = new JSONArray();
                for (int i = 0; i < bouquets.length(); i++) {
                    int bouquetId = bouquets.getJSONObject(i).getInt("bouquetId");
                    if (contains(user.optJSONArray("bouquets"), bouquetId)) {
                        JSONArray productStreams = new JSONArray();
                        for (int j = 0; j < streams.length(); j++) {
                            if (contains(streams.getJSONObject(j).optJSONArray("bouquetIds"), bouquetId)) {
                                productStreams.put(withoutKey(streams.getJSONObject(j)));
                            }
                        }
                        products.put(new JSONObject().put("name", bouquets.getJSONObject(i).getString("name")).put("streams", productStreams));
                    }
                }
                return products;
            }
            case "getAvailableServices":
                return entitled(services, user, false, "false".equals(params.get("ip")));
            case "getServiceKey":
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (String.valueOf(service.optInt("serviceId")).equals(params.get("serviceId")) && String.valueOf(service.optInt("tsId")).equals(params.get("tsId"))
                            && String.valueOf(service.optInt("netId")).equals(params.get("netId"))) {
                        return authorized(service, user) ? service.optString("key") : "";
                    }
                }
                return "";
            case "getBouquets":
                return bouquets;
            case "getOttCategoryGroups":
                return categoryGroups;
            case "getVodLibraries": {
                JSONArray libraries = new JSONArray();
                for (int i = 0; i < categoryGroups.length(); i++) {
                    int type = categoryGroups.getJSONObject(i).getInt("type");
                    if (type == 5 || type == 8) {
                        libraries.put(categoryGroups.getJSONObject(i));
                    }
                }
                return libraries;
            }
            case "getVodContent": {
                JSONArray answer = new JSONArray();
                int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(params.getOrDefault("limit", "100"));
                for (int i = offset; i < videos.length() + series.length() && i < offset + limit; i++) {
                    answer.put(i < videos.length() ? vod(videos.getJSONObject(i), name) : series.getJSONObject(i - videos.length()));
                }
                return answer;
            }
            case "getVodInfo": {
                JSONArray answer = new JSONArray();
                for (String id : params.getOrDefault("vodIds", "").split(",")) {
                    JSONObject video = findVod(Integer.parseInt(id.trim()));
                    if (video != null) {
                        answer.put(vod(video, name));
                    }
                }
                return answer;
            }
            case "getVodSeriesInfo":
                for (int i = 0; i < series.length(); i++) {
                    if (String.valueOf(series.getJSONObject(i).getInt("id")).equals(params.get("seriesId"))) {
                        return series.getJSONObject(i);
                    }
                }
                throw new CasFailure("not_found", "No series " + params.get("seriesId"));
            case "buyVideo": {
                JSONObject video = findVod(Integer.parseInt(params.get("vodId")));
                boolean buy = !"false".equals(params.get("buy"));
                if (video == null || !video.optBoolean(buy ? "buyable" : "rentable")) {
                    throw new CasFailure("not_for_sale", "This video can not be bought");
                }
                if (!String.valueOf(video.optInt(buy ? "buyPrice" : "rentPrice")).equals(params.get("expectedPrice"))) {
                    throw new CasFailure("price_changed", "The price has changed");
                }
                // billing is a stand-in: it answers unpaid
                throw new CasFailure("not_enough_money", "Not enough money");
            }
            case "redeemCoupon":
                throw new CasFailure("invalid_coupon", "The coupon is not valid");
            case "getEpgStream": {
                JSONArray answer = new JSONArray();
                long from = params.containsKey("from") ? parse(params.get("from")) : Long.MIN_VALUE;
                long to = params.containsKey("to") ? parse(params.get("to")) : Long.MAX_VALUE;
                for (Event event : events(Integer.parseInt(params.get("epgStreamId")))) {
                    if (event.end > from && event.start < to) {
                        answer.put(event.flat(name));
                    }
                }
                return answer;
            }
            case "getEpgEventDetails": {
                Event event = event(Integer.parseInt(params.get("epgStreamId")), Integer.parseInt(params.get("eventId")));
                if (event == null) {
                    throw new CasFailure("not_found", "No such event");
                }
                return new JSONObject().put("languages", event.programme.getJSONObject("languages"));
            }
            case "getCatchupGroups": {
                JSONArray answer = new JSONArray();
                for (int i = 0; i < catchupGroups.length(); i++) {
                    answer.put(new JSONObject(catchupGroups.getJSONObject(i).toString()).put("catchups", new JSONArray()));
                }
                return answer;
            }
            case "getCatchupEvents": {
                JSONArray answer = new JSONArray();
                for (Event event : events(Integer.parseInt(params.get("epgStreamId")))) {
                    if (event.catchupId() != -1) {
                        answer.put(event.catchup(name));
                    }
                }
                return answer;
            }
            case "getRecordingTasks": {
                JSONArray answer = new JSONArray();
                for (JSONObject task : recordingTasks) {
                    if (task.optString("user").equals(name)) {
                        answer.put(task);
                    }
                }
                return answer;
            }
            case "addRecordingTask": {
                Event event = "4".equals(params.get("mode")) ? catchupEvent(Integer.parseInt(params.get("catchupId"))) : null;
                if (event == null) {
                    throw new CasFailure("not_found", "No catch-up event to record");
                }
                JSONObject task = new JSONObject().put("user", name).put("recordingTaskId", nextRecordingTaskId++).put("subscriberCode", user.optString("subscriberCode"))
                        .put("mode", 4).put("recordingName", event.title()).put("catchupId", event.id).put("deleted", false)
                        .put("startDate", gmt(event.start, "yyyy-MM-dd")).put("endDate", gmt(event.end, "yyyy-MM-dd"))
                        .put("recordingStartTime", gmt(event.start, "HH:mm")).put("recordingEndTime", gmt(event.end, "HH:mm"));
                recordingTasks.add(task);
                return task.getInt("recordingTaskId");
            }
            case "deleteRecordingTask":
                for (JSONObject task : recordingTasks) {
                    if (task.optString("user").equals(name) && String.valueOf(task.getInt("recordingTaskId")).equals(params.get("recordingTaskId"))) {
                        recordingTasks.remove(task);
                        return true;
                    }
                }
                throw new CasFailure("not_found", "No recording task " + params.get("recordingTaskId"));
            case "getFeaturePackages":
                return featurePackages;
            case "getTvApps":
                return tvApps;
            case "getAds":
                return ads;
            case "getLoginCredentials":
                return new JSONObject().put("username", name);
            case "pushTelemetryRecords": {
                JSONArray records = new JSONArray(params.getOrDefault("recordsJson", "[]"));
                for (int i = 0; i < records.length(); i++) {
                    telemetryRecords.add(records.getJSONObject(i).put("user", name).put("smartcardId", params.get("smartcardId")));
                }
                return true;
            }
            case "pushDeviceLogs":
            case "pushClientErrorReport":
                deviceLogs.add(new JSONObject(params).put("user", name).put("function", function));
                return true;
            default:
                throw new CasFailure("unknown_function", "Unknown function " + function);
        }
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean authorized(JSONObject item, JSONObject user) {
        JSONArray bouquetIds = item.optJSONArray("bouquetIds");
        for (int i = 0; bouquetIds != null && i < bouquetIds.length(); i++) {
            if (contains(user.optJSONArray("bouquets"), bouquetIds.optInt(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject withoutKey(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        copy.remove("key");
        return copy;
    }

    /**
     * Streams or services with "authorized" set for the user; optionally only authorized ones, or
     * no multicast (IP) ones.
     */
    private static JSONArray entitled(JSONArray items, JSONObject user, boolean onlyAuthorized, boolean noIp) throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = withoutKey(items.getJSONObject(i)).put("authorized", authorized(items.getJSONObject(i), user));
            if ((!onlyAuthorized || item.getBoolean("authorized")) && !(noIp && item.has("sptsMultiCastAddr"))) {
                answer.put(item);
            }
        }
        return answer;
    }

    /**
     * A video, series or episode by id.
     */
    private JSONObject findVod(int id) throws JSONException {
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getInt("id") == id) {
                return videos.getJSONObject(i);
            }
        }
        for (int i = 0; i < series.length(); i++) {
            if (series.getJSONObject(i).getInt("id") == id) {
                return series.getJSONObject(i);
            }
            JSONArray seasons = series.getJSONObject(i).getJSONArray("seasons");
            for (int j = 0; j < seasons.length(); j++) {
                JSONArray episodes = seasons.getJSONObject(j).getJSONArray("episodes");
                for (int k = 0; k < episodes.length(); k++) {
                    if (episodes.getJSONObject(k).getInt("id") == id) {
                        return episodes.getJSONObject(k);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The video as the user sees it: what is not for sale comes with the subscription.
     */
    private JSONObject vod(JSONObject video, String user) throws JSONException {
        boolean forSale = video.optBoolean("buyable") || video.optBoolean("rentable");
        return new JSONObject(video.toString()).put("purchased", !forSale);
    }

    // ---- EPG ----

    /**
     * One programme of the EPG: epg.json gives each channel a list of programmes that repeats from
     * every midnight (GMT), from daysBack days ago to daysAhead days ahead. The id is the channel
     * id * 10^8 + the start in minutes since 1970 (mod 10^8), so channel ids stay below 21.
     */
    private final class Event {
        final int id, epgStreamId;
        final long start, end;
        final JSONObject programme;

        Event(int epgStreamId, long start, long end, JSONObject programme) {
            this.id = epgStreamId * 100000000 + (int) (start / MINUTE % 100000000);
            this.epgStreamId = epgStreamId;
            this.start = start;
            this.end = end;
            this.programme = programme;
        }

        JSONObject language() throws JSONException {
            JSONObject languages = programme.getJSONObject("languages");
            return languages.getJSONObject(languages.keys().next());
        }

        String title() throws JSONException {
            return language().optString("title");
        }

        /**
         * The catch-up id (= event id) of a finished programme of a catch-up channel within its
         * group's days, else -1.
         */
        int catchupId() throws JSONException {
            for (int i = 0; i < catchupGroups.length(); i++) {
                JSONObject group = catchupGroups.getJSONObject(i);
                if (group.getInt("epgStreamId") == epgStreamId && end < System.currentTimeMillis() && start > System.currentTimeMillis() - group.optInt("days", 7) * DAY) {
                    return id;
                }
            }
            return -1;
        }

        boolean recorded(String user) {
            for (JSONObject task : recordingTasks) {
                if (task.optString("user").equals(user) && task.optInt("catchupId", -1) == id) {
                    return true;
                }
            }
            return false;
        }

        JSONObject flat(String user) throws JSONException {
            return new JSONObject().put("eventId", id).put("epgStreamId", epgStreamId).put("start", gmt(start, "yyyy-MM-dd HH:mm")).put("end", gmt(end, "yyyy-MM-dd HH:mm"))
                    .put("title", title()).put("catchupId", catchupId()).put("parentalRating", programme.optInt("parentalRating", -1)).put("recorded", recorded(user));
        }

        JSONObject cdn() throws JSONException {
            JSONArray languages = new JSONArray();
            JSONObject all = programme.getJSONObject("languages");
            for (java.util.Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                JSONObject language = all.getJSONObject(keys.next());
                languages.put(new JSONObject().put("lang", language.optString("lang")).put("title", language.optString("title"))
                        .put("shortDescription", language.optString("shortDesc")).put("extendedDescription", language.optString("extendedDesc")));
            }
            return new JSONObject().put("event_id", id).put("epgStreamId", epgStreamId).put("start", gmt(start, "yyyy-MM-dd HH:mm")).put("end", gmt(end, "yyyy-MM-dd HH:mm"))
                    .put("catchupId", catchupId()).put("parentalRating", programme.optInt("parentalRating", 0)).put("languages", languages);
        }

        JSONObject catchup(String user) throws JSONException {
            int duration = (int) ((end - start) / 1000);
            return new JSONObject().put("id", id).put("eventId", id).put("name", title()).put("description", language().optString("shortDesc"))
                    .put("shortDesc", language().optString("shortDesc")).put("extendedDesc", language().optString("extendedDesc"))
                    .put("start", gmt(start, "yyyy-MM-dd HH:mm")).put("duration", duration).put("recordDuration", recorded(user) ? duration : 0)
                    .put("parentalRating", programme.optInt("parentalRating", -1));
        }
    }

    private List<Event> events(int epgStreamId) throws JSONException {
        List<Event> events = new ArrayList<>();
        JSONArray channels = epg.getJSONArray("channels");
        for (int c = 0; c < channels.length(); c++) {
            JSONObject channel = channels.getJSONObject(c);
            if (channel.getInt("epgStreamId") != epgStreamId) {
                continue;
            }
            JSONArray programmes = channel.getJSONArray("programmes");
            long today = System.currentTimeMillis() / DAY * DAY;
            for (long day = today - epg.getInt("daysBack") * DAY; day <= today + epg.getInt("daysAhead") * DAY; day += DAY) {
                long start = day;
                for (int p = 0; start < day + DAY; p++) {
                    JSONObject programme = programmes.getJSONObject(p % programmes.length());
                    long end = Math.min(start + programme.getInt("minutes") * MINUTE, day + DAY);
                    events.add(new Event(epgStreamId, start, end, programme));
                    start = end;
                }
            }
        }
        return events;
    }

    private Event event(int epgStreamId, int eventId) throws JSONException {
        for (Event event : events(epgStreamId)) {
            if (event.id == eventId) {
                return event;
            }
        }
        return null;
    }

    private Event catchupEvent(int catchupId) throws JSONException {
        Event event = event(catchupId / 100000000, catchupId);
        return event != null && event.catchupId() == catchupId ? event : null;
    }

    private byte[] epgZip(int epgStreamId, int pastDays) throws IOException, JSONException {
        JSONArray answer = new JSONArray();
        for (Event event : events(epgStreamId)) {
            if (event.end > System.currentTimeMillis() - pastDays * DAY) {
                answer.put(event.cdn());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("epg_" + epgStreamId + ".json"));
            zip.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String gmt(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(time);
    }

    private static long parse(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- HLS ----

    /**
     * A playlist of 2-second segments: live is a sliding window of three that follows the clock,
     * VOD and catch-up are SEGMENTS long. An unknown id is an error (404). A live stream with
     * "audioLanguages" is a multivariant playlist: one audio rendition a language, closed captions
     * (CC1) and a video variant, all of them the same silent media playlist (query "rendition").
     */
    private byte[] playlist(String kind, String id, String query) throws Exception {
        JSONObject stream = kind.equals("live") ? stream(id) : null;
        if (kind.equals("live") ? stream == null : kind.equals("vod") ? findVod(Integer.parseInt(id)) == null : catchupEvent(Integer.parseInt(id)) == null) {
            throw new IllegalArgumentException("No " + kind + " " + id);
        }
        if (stream != null && stream.has("audioLanguages") && query == null) {
            String uri = "/hls/live/" + java.net.URLEncoder.encode(id, "UTF-8") + ".m3u8?rendition=";
            StringBuilder master = new StringBuilder("#EXTM3U\n");
            JSONArray languages = stream.getJSONArray("audioLanguages");
            for (int i = 0; i < languages.length(); i++) {
                master.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(languages.getString(i)).append("\",NAME=\"")
                        .append(languages.getString(i)).append(i == 0 ? "\",DEFAULT=YES,AUTOSELECT=YES" : "\"").append(",URI=\"").append(uri).append(languages.getString(i)).append("\"\n");
            }
            return master.append("#EXT-X-MEDIA:TYPE=CLOSED-CAPTIONS,GROUP-ID=\"cc\",LANGUAGE=\"en\",NAME=\"English\",INSTREAM-ID=\"CC1\"\n")
                    .append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"avc1.42e00a,mp4a.40.2\",AUDIO=\"audio\",CLOSED-CAPTIONS=\"cc\"\n")
                    .append(uri).append("video\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        long first = kind.equals("live") ? System.currentTimeMillis() / 2048 : 0;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        if (stream != null && stream.has("key")) {
            m3u8.append("#EXT-X-KEY:METHOD=AES-128,URI=\"/hls/key/").append(java.net.URLEncoder.encode(id, "UTF-8")).append("\"\n");
        }
        for (long n = first; n < first + (stream != null ? 3 : SEGMENTS); n++) {
            m3u8.append("#EXTINF:2.048,\n/hls/seg/").append(kind).append('/').append(java.net.URLEncoder.encode(id, "UTF-8")).append('/').append(n).append(".aac\n");
        }
        return m3u8.append(stream != null ? "" : "#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject stream(String url) throws JSONException {
        for (int i = 0; i < streams.length(); i++) {
            if (streams.getJSONObject(i).optString("url").equals(url)) {
                return streams.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * 2.048 s of silence: 16 ADTS frames of AAC-LC, 8 kHz mono. A live stream with a key is
     * encrypted as HLS AES-128 (CBC, PKCS#7, IV = the segment's media sequence number).
     */
    private byte[] segment(String kind, String id, long sequence) throws Exception {
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x01, 0x40, 0x20, 0x07};
        byte[] segment = new byte[16 * frame.length];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(frame, 0, segment, i * frame.length, frame.length);
        }
        JSONObject stream = kind.equals("live") ? stream(id) : null;
        if (stream == null || !stream.has("key")) {
            return segment;
        }
        byte[] iv = new byte[16];
        for (int i = 0; i < 8; i++) {
            iv[15 - i] = (byte) (sequence >>> (8 * i));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(id), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(segment);
    }

    private byte[] key(String id) throws JSONException {
        String hex = stream(id).getString("key");
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }
}
