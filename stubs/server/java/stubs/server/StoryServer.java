/*
 * Each request is routed by handle on its path. Media and pages are answered directly, sns paths
 * go to wechat, and everything else goes to api, whose Fail exceptions become StoryResult error
 * bodies. Users, tokens and records live in maps and counters on one process-wide instance, and
 * api, wechat and the test calls that read or change them are synchronized on that instance.
 */
package stubs.server;

/*
 * Stand-in for the story app's backend, on 127.0.0.1, for tests and local runs:
 * - the REST API of app.remote.ApiService, answering in the StoryResult shape
 *   {success, code, message, data} from its own state (users, tokens, favourites, records,
 *   orders, exchanges, points); an unknown token answers code 40103;
 * - the WeChat OAuth endpoints the app reaches through the same base URL (sns/...);
 * - the CDN: /101/image/<id> (a solid-colour PNG) and /101/audio/... (a short WAV tone);
 * - the web pages /agreement, /privacy-policy, /subscribe.
 * The catalogue comes from stubs/server/catalog.json; everything else starts empty.
 * Membership is set only by grantVip() and orders are paid only by markOrderPaid() (test calls).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StoryServer {

    public static final String TEST_PHONE = "13800000000";
    public static final String TEST_CODE = "1111";
    static final int PAGE_SIZE = 20;
    static final int CLAIM_POINTS = 10;
    static final int INVITE_POINTS = 50;

    private static StoryServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] audio = Media.wav();

    // Catalogue
    private final List<JsonObject> labels = new ArrayList<>();
    private final Map<Long, SetInfo> sets = new LinkedHashMap<>();
    private final Map<Long, StoryInfo> stories = new HashMap<>();
    private final Map<Long, JsonArray> books = new HashMap<>();
    private final List<JsonObject> goods = new ArrayList<>();
    private final Map<Integer, PrizeInfo> prizes = new LinkedHashMap<>();

    // State
    private final Map<Long, UserInfo> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final List<Favor> favors = new ArrayList<>();
    private final Map<Long, Map<Long, JsonObject>> history = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Exchange> exchanges = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> durations = new HashMap<>();
    private long userSeq;
    private long collSeq;
    private int orderSeq;
    private int exchangeSeq;
    private int addressSeq;
    private int durationSeq;

    static class SetInfo {
        long id;
        String title, brief, author, publisher;
        List<String> labels = new ArrayList<>();
        List<StoryInfo> stories = new ArrayList<>();
    }

    static class StoryInfo {
        long id, seriesId;
        String title;
        int isFree;
        int playNum;
    }

    static class PrizeInfo {
        int id, price, beEntity, postage, saleNum;
        String name, path;
    }

    static class UserInfo {
        long id, integral, inviterId, vipExpTime;
        String token, phone, avatar, username, no, openid;
        int auth, group;
    }

    static class Favor {
        long uid, targetId, collId;
        boolean series;
    }

    static class Order {
        String id;
        long uid;
        int payWay, goodsId, scene, exchangeId;
        String amount;
        boolean paid;
    }

    static class Exchange {
        int id, prizeId, addressId, orderId, status;
        long uid, createAt;
        String name, phone, province, detail, expressNo;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- life cycle -------------------------------------------------------------------------

    /** Starts the server on a free port of 127.0.0.1; later calls return the running one. */
    public static synchronized StoryServer start() {
        if (instance == null) {
            try {
                instance = new StoryServer();
            } catch (IOException e) {
                throw new IllegalStateException("story server did not start", e);
            }
        }
        return instance;
    }

    private StoryServer() throws IOException {
        loadCatalog();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "story-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // Started from a daemon thread so that its dispatcher thread is a daemon too and the
        // server never keeps a JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The API base URL and CDN host, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        synchronized (StoryServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Runs the server until killed (java -cp ... stubs.server.StoryServer from the project dir); prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- test-only calls --------------------------------------------------------------------

    /** Makes the user a member until now + days. */
    public synchronized void grantVip(long uid, int days) {
        userOf(uid).vipExpTime = System.currentTimeMillis() / 1000 + days * 86400L;
    }

    /** Marks a pay order paid; a freight order also marks its exchange paid. */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.paid = true;
        Exchange exchange = exchanges.get(order.exchangeId);
        if (order.scene == 4 && exchange != null) {
            exchange.status = 1;
            exchange.orderId = Integer.parseInt(order.id);
        }
    }

    /** Ships an exchange's prize with this tracking number, as the shop does after the freight is paid. */
    public synchronized void shipExchange(int exchangeId, String expressNo) {
        exchanges.get(exchangeId).expressNo = expressNo;
    }

    /** Gives the user points. */
    public synchronized void addIntegral(long uid, long points) {
        userOf(uid).integral += points;
    }

    /** Clears users, tokens, codes, favourites, records, orders, exchanges and play counts. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        codes.clear();
        wxTokens.clear();
        favors.clear();
        history.clear();
        orders.clear();
        exchanges.clear();
        durations.clear();
        userSeq = collSeq = 0;
        orderSeq = exchangeSeq = addressSeq = durationSeq = 0;
        for (StoryInfo story : stories.values()) {
            story.playNum = 0;
        }
        for (PrizeInfo prize : prizes.values()) {
            prize.saleNum = 0;
        }
    }

    /** The last code sendCode issued for the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The id of the user with this phone, or 0. */
    public synchronized long userIdByPhone(String phone) {
        for (UserInfo user : users.values()) {
            if (phone.equals(user.phone)) {
                return user.id;
            }
        }
        return 0;
    }

    /** The user as the API returns it (with token), or null. */
    public synchronized JsonObject user(long uid) {
        UserInfo user = users.get(uid);
        return user == null ? null : userJson(user, true);
    }

    public synchronized List<Long> favorStoryIds(long uid) {
        return favorIds(uid, false);
    }

    public synchronized List<Long> favorSeriesIds(long uid) {
        return favorIds(uid, true);
    }

    /** The user's play records (StoryRecord JSON), newest first. */
    public synchronized List<JsonObject> history(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : historyOf(uid).values()) {
            list.add(record.deepCopy());
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> longOf(o, "update_time")).reversed());
        return list;
    }

    public synchronized int playCount(long storyId) {
        StoryInfo story = stories.get(storyId);
        return story == null ? 0 : story.playNum;
    }

    /** Ids of the user's pay orders, oldest first. */
    public synchronized List<String> orderIds(long uid) {
        List<String> ids = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.uid == uid) {
                ids.add(order.id);
            }
        }
        return ids;
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    public synchronized boolean isOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    /** The user's exchange records (PrizeRecord JSON), newest first. */
    public synchronized List<JsonObject> prizeRecords(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (Exchange exchange : exchanges.values()) {
            if (exchange.uid == uid) {
                list.add(0, prizeRecordJson(exchange));
            }
        }
        return list;
    }

    // ---- catalogue --------------------------------------------------------------------------

    private void loadCatalog() throws IOException {
        JsonObject catalog;
        try (Reader reader = openCatalog()) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : catalog.getAsJsonArray("labels")) {
            labels.add(e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("sets")) {
            JsonObject o = e.getAsJsonObject();
            SetInfo set = new SetInfo();
            set.id = o.get("id").getAsLong();
            set.title = o.get("title").getAsString();
            set.brief = o.get("brief").getAsString();
            set.author = o.get("author").getAsString();
            set.publisher = o.get("publisher").getAsString();
            for (JsonElement label : o.getAsJsonArray("labels")) {
                set.labels.add(label.getAsString());
            }
            for (JsonElement s : o.getAsJsonArray("stories")) {
                JsonObject so = s.getAsJsonObject();
                StoryInfo story = new StoryInfo();
                story.id = so.get("id").getAsLong();
                story.seriesId = set.id;
                story.title = so.get("title").getAsString();
                story.isFree = so.get("is_free").getAsInt();
                set.stories.add(story);
                stories.put(story.id, story);
            }
            sets.put(set.id, set);
        }
        for (Map.Entry<String, JsonElement> e : catalog.getAsJsonObject("books").entrySet()) {
            books.put(Long.parseLong(e.getKey()), e.getValue().getAsJsonArray());
        }
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("prizes")) {
            JsonObject o = e.getAsJsonObject();
            PrizeInfo prize = new PrizeInfo();
            prize.id = o.get("id").getAsInt();
            prize.name = o.get("name").getAsString();
            prize.path = o.get("path").getAsString();
            prize.price = o.get("price").getAsInt();
            prize.beEntity = o.get("be_entity").getAsInt();
            prize.postage = o.get("postage").getAsInt();
            prizes.put(prize.id, prize);
        }
    }

    private static Reader openCatalog() throws IOException {
        Path file = Paths.get("stubs/server/catalog.json");
        if (Files.exists(file)) {
            return Files.newBufferedReader(file, StandardCharsets.UTF_8);
        }
        InputStream in = StoryServer.class.getResourceAsStream("/stubs/server/catalog.json");
        if (in == null) {
            throw new IOException("stubs/server/catalog.json not found (run from the project dir)");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/101/image/")) {
                send(ex, 200, "image/png", Media.png(path.substring("/101/image/".length())));
            } else if (path.startsWith("/101/audio/")) {
                send(ex, 200, "audio/wav", audio);
            } else if (path.equals("/agreement") || path.equals("/privacy-policy") || path.equals("/subscribe")) {
                send(ex, 200, "text/html; charset=utf-8", html(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/sns/")) {
                JsonObject answer = wechat(path, params(ex));
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, answer);
                }
            } else {
                Request request = new Request(ex);
                JsonObject answer;
                try {
                    answer = api(path.replaceFirst("^/+", ""), request);
                } catch (Fail fail) {
                    answer = result(false, fail.code, fail.getMessage(), JsonNull.INSTANCE);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, answer);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String html(String path) {
        String title = path.equals("/agreement") ? "用户协议" : path.equals("/privacy-policy") ? "隐私政策" : "会员协议";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + title + "（测试服务器）。</p></body></html>";
    }

    /** Query plus form-encoded body parameters; a JSON body is kept as json. */
    class Request {
        final String method;
        final Map<String, String> params;
        final JsonObject json;
        final String token;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            params = params(ex);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.contains("json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } else {
                json = null;
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            token = ex.getRequestHeaders().getFirst("token");
        }

        String get(String key) {
            return params.get(key);
        }

        String need(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new Fail(40000, "缺少参数 " + key);
            }
            return value;
        }

        long num(String key, long fallback) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(40000, "参数错误 " + key);
            }
        }
    }

    private static Map<String, String> params(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        return params;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- API --------------------------------------------------------------------------------

    private static JsonObject result(boolean success, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return result(true, 200, "ok", data == null ? JsonNull.INSTANCE : data);
    }

    private synchronized JsonObject api(String path, Request r) {
        // A token that is sent must be known, except on the sign-in calls.
        UserInfo me = null;
        if (r.token != null && !r.token.isEmpty()) {
            Long uid = tokens.get(r.token);
            if (uid == null && !path.equals("user/signIn") && !path.equals("user/sendCode")) {
                throw new Fail(40103, "登录已过期，请重新登录");
            }
            me = uid == null ? null : users.get(uid);
        }
        switch (path) {
            case "user/signIn":
                return ok(userJson(signIn(r), true));
            case "user/sendCode":
                sendCode(r);
                return ok(null);
            case "user/profile":
                return ok(userJson(login(me), true));
            case "user/rename": {
                UserInfo user = login(me);
                user.username = r.need("username");
                return ok(userJson(user, true));
            }
            case "user/bindPhone":
                bindPhone(login(me), r);
                return ok(null);
            case "user/bindWechat":
                bindWechat(login(me), r);
                return ok(null);

            case "series/label": {
                JsonObject host = new JsonObject();
                host.addProperty("audio_host", baseUrl);
                JsonArray list = new JsonArray();
                labels.forEach(list::add);
                host.add("label", list);
                return ok(host);
            }
            case "series/home":
                return ok(setPage(null, (int) r.num("page", 1), me));
            case "series/list":
                return ok(setPage(r.get("label"), (int) r.num("page", 1), me));
            case "series/detail": {
                SetInfo set = set(r.num("id", 0));
                JsonObject o = setJson(set, me);
                JsonArray list = new JsonArray();
                for (StoryInfo story : set.stories) {
                    list.add(storyJson(story, me));
                }
                o.add("stories", list);
                return ok(o);
            }
            case "series/download": {
                JsonArray list = new JsonArray();
                JsonElement ids = r.json == null ? null : r.json.get("id");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        SetInfo set = sets.get(id.getAsLong());
                        if (set != null) {
                            list.add(setJson(set, me));
                        }
                    }
                }
                return ok(list);
            }
            case "series/books": {
                JsonArray list = new JsonArray();
                JsonArray found = books.get(r.num("novel_id", 0));
                if (found != null) {
                    for (JsonElement e : found) {
                        JsonObject book = e.getAsJsonObject().deepCopy();
                        book.addProperty("pict_url", baseUrl + book.get("pict_url").getAsString());
                        list.add(book);
                    }
                }
                return ok(list);
            }
            case "story/count": {
                StoryInfo story = story(r.num("story_id", 0));
                story.playNum++;
                JsonObject o = new JsonObject();
                o.addProperty("play_num", story.playNum);
                return ok(o);
            }

            case "favor/series":
                return ok(favorPage(login(me), true, r.num("coll_id", 0)));
            case "favor/story":
                return ok(favorPage(login(me), false, r.num("coll_id", 0)));
            case "favor/series/toggle": {
                UserInfo user = login(me);
                SetInfo set = set(r.num("series_id", 0));
                toggleFavor(user, true, set.id);
                return ok(setJson(set, user));
            }
            case "favor/story/toggle": {
                UserInfo user = login(me);
                StoryInfo story = story(r.num("story_id", 0));
                toggleFavor(user, false, story.id);
                return ok(storyJson(story, user));
            }
            case "favor/series/delete": {
                UserInfo user = login(me);
                SetInfo set = set(r.num("series_id", 0));
                removeFavor(user, true, set.id);
                return ok(setJson(set, user));
            }
            case "favor/story/delete": {
                UserInfo user = login(me);
                StoryInfo story = story(r.num("story_id", 0));
                removeFavor(user, false, story.id);
                return ok(storyJson(story, user));
            }

            case "record/history": {
                JsonArray list = new JsonArray();
                history(login(me).id).forEach(list::add);
                return ok(list);
            }
            case "record/save": {
                UserInfo user = login(me);
                if (r.json == null || longOf(r.json, "id") == 0) {
                    throw new Fail(40000, "缺少参数 id");
                }
                JsonObject record = r.json.deepCopy();
                if (longOf(record, "update_time") == 0) {
                    record.addProperty("update_time", System.currentTimeMillis() / 1000);
                }
                historyOf(user.id).put(longOf(record, "id"), record);
                return ok(record);
            }

            case "goods/list": {
                JsonArray list = new JsonArray();
                goods.forEach(list::add);
                return ok(list);
            }
            case "pay/order":
                return ok(payOrder(login(me), r));

            case "prize/list": {
                List<JsonElement> all = new ArrayList<>();
                for (PrizeInfo prize : prizes.values()) {
                    all.add(prizeJson(prize));
                }
                return ok(page(all, (int) r.num("page", 1)));
            }
            case "prize/exchange":
                if ("POST".equals(r.method)) {
                    return ok(exchangeJson(exchange(login(me), r)));
                }
                return ok(exchangeJson(exchangeOf(login(me), (int) r.num("id", 0))));
            case "prize/records": {
                List<JsonElement> all = new ArrayList<>(prizeRecords(login(me).id));
                return ok(page(all, (int) r.num("page", 1)));
            }

            case "invite/use":
                return ok(userJson(useInvite(login(me), r.need("code")), true));
            case "invite/info":
                return ok(inviteInfo(login(me), r.num("last_id", 0)));

            case "integral/claim":
                return ok(userJson(claim(login(me), (int) r.num("duration", 0)), true));
            case "integral/record": {
                UserInfo user = login(me);
                JsonObject o = new JsonObject();
                JsonArray list = new JsonArray();
                boolean gained = false;
                String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
                for (JsonObject d : durationsOf(user.id)) {
                    list.add(d.deepCopy());
                    gained |= today.equals(d.get("date").getAsString());
                }
                o.add("record", list);
                o.addProperty("gained", gained);
                return ok(o);
            }
            default:
                return null;
        }
    }

    private static UserInfo login(UserInfo me) {
        if (me == null) {
            throw new Fail(40103, "请先登录");
        }
        return me;
    }

    private UserInfo userOf(long uid) {
        UserInfo user = users.get(uid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return user;
    }

    private SetInfo set(long id) {
        SetInfo set = sets.get(id);
        if (set == null) {
            throw new Fail(40400, "专辑不存在");
        }
        return set;
    }

    private StoryInfo story(long id) {
        StoryInfo story = stories.get(id);
        if (story == null) {
            throw new Fail(40400, "故事不存在");
        }
        return story;
    }

    // ---- users --------------------------------------------------------------------------

    private UserInfo newUser() {
        UserInfo user = new UserInfo();
        user.id = 10001 + userSeq++;
        user.no = String.valueOf(user.id);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.avatar = baseUrl + "/101/image/" + (700000 + user.id);
        users.put(user.id, user);
        tokens.put(user.token, user.id);
        return user;
    }

    private UserInfo signIn(Request r) {
        String grant = r.need("grant_type");
        if ("PHONE_CODE".equals(grant)) {
            String phone = r.need("profile");
            checkCode(phone, r.need("code"));
            long uid = userIdByPhone(phone);
            if (uid != 0) {
                return users.get(uid);
            }
            UserInfo user = newUser();
            user.phone = phone;
            user.username = "用户" + phone.substring(phone.length() - 4);
            user.auth = 1;
            return user;
        }
        if ("WX".equals(grant)) {
            JsonObject profile = wxProfile(r);
            String openid = profile.get("openid").getAsString();
            for (UserInfo user : users.values()) {
                if (openid.equals(user.openid)) {
                    return user;
                }
            }
            UserInfo user = newUser();
            user.openid = openid;
            user.username = profile.has("nickname") ? profile.get("nickname").getAsString() : "微信用户";
            if (profile.has("headimgurl")) {
                user.avatar = profile.get("headimgurl").getAsString();
            }
            user.auth = 2;
            return user;
        }
        throw new Fail(40000, "不支持的登录方式");
    }

    private static JsonObject wxProfile(Request r) {
        try {
            JsonObject profile = JsonParser.parseString(r.need("profile")).getAsJsonObject();
            if (profile.has("openid") && !profile.get("openid").getAsString().isEmpty()) {
                return profile;
            }
        } catch (RuntimeException e) {
            // falls through to the failure below
        }
        throw new Fail(40105, "微信授权失败");
    }

    private void sendCode(Request r) {
        checkSign(r.params);
        String phone = r.need("phone");
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new Fail(40102, "手机号格式错误");
        }
        codes.put(phone, TEST_PHONE.equals(phone) ? TEST_CODE : String.format("%04d", random.nextInt(10000)));
    }

    private void checkCode(String phone, String code) {
        String expected = TEST_PHONE.equals(phone) ? TEST_CODE : codes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(40101, "验证码错误");
        }
        if (!TEST_PHONE.equals(phone)) {
            codes.remove(phone);
        }
    }

    private void bindPhone(UserInfo user, Request r) {
        String phone = r.need("phone");
        checkCode(phone, r.need("code"));
        long other = userIdByPhone(phone);
        if (other != 0 && other != user.id) {
            throw new Fail(40104, "该手机号已绑定其他账号");
        }
        user.phone = phone;
        user.auth |= 1;
    }

    private void bindWechat(UserInfo user, Request r) {
        String openid = wxProfile(r).get("openid").getAsString();
        for (UserInfo other : users.values()) {
            if (other != user && openid.equals(other.openid)) {
                throw new Fail(40106, "该微信已绑定其他账号");
            }
        }
        user.openid = openid;
        user.auth |= 2;
    }

    private JsonObject userJson(UserInfo user, boolean withToken) {
        JsonObject o = new JsonObject();
        if (withToken) {
            o.addProperty("token", user.token);
            o.addProperty("phone", user.phone);
        }
        o.addProperty("avatar", user.avatar);
        o.addProperty("username", user.username);
        o.addProperty("no", user.no);
        o.addProperty("integral", user.integral);
        o.addProperty("id", user.id);
        o.addProperty("inviter_id", user.inviterId);
        o.addProperty("auth", user.auth);
        o.addProperty("group", user.group);
        o.addProperty("vip_exp_time", user.vipExpTime);
        o.addProperty("is_vip", user.vipExpTime > System.currentTimeMillis() / 1000);
        return o;
    }

    // ---- WeChat OAuth (not StoryResult-wrapped) --------------------------------------------

    private synchronized JsonObject wechat(String path, Map<String, String> q) {
        JsonObject o = new JsonObject();
        // Unlike the WeChat endpoint, which also requires appid and secret and accepts each code
        // only once, this stub ignores every other parameter and accepts any non-empty code any
        // number of times. It derives the openid as "wx_" plus the code, so the same code always
        // signs in the same user.
        if (path.equals("/sns/oauth2/access_token")) {
            String code = q.get("code");
            if (code == null || code.isEmpty() || !"authorization_code".equals(q.get("grant_type"))) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
                return o;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String openid = "wx_" + code;
            wxTokens.put(token, openid);
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            // The refresh token is random and never stored, and the access tokens in wxTokens
            // never expire despite expires_in. A request to /sns/oauth2/refresh_token reaches the
            // null return below, so handle answers it with 404.
            o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
            return o;
        }
        if (path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(q.get("access_token"));
            if (openid == null || !openid.equals(q.get("openid"))) {
                o.addProperty("errcode", 40001);
                o.addProperty("errmsg", "invalid credential");
                return o;
            }
            o.addProperty("openid", openid);
            // WeChat returns the account's real profile, but here the nickname and avatar are made
            // up from the openid. For "wx_abc" (length 6) the substring starts at max(3, 2) = 3,
            // giving "微信用户abc". For "wx_123456" (length 9) it starts at 5, giving "微信用户3456". The
            // avatar id is the openid's hash modulo 100000, plus 500000.
            o.addProperty("nickname", "微信用户" + openid.substring(Math.max(3, openid.length() - 4)));
            o.addProperty("sex", 0);
            o.addProperty("headimgurl", baseUrl + "/101/image/" + (Math.abs((long) openid.hashCode()) % 100000 + 500000));
            o.addProperty("unionid", "u" + openid);
            return o;
        }
        return null;
    }

    // ---- catalogue answers --------------------------------------------------------------

    private JsonArray setPage(String label, int page, UserInfo me) {
        List<JsonElement> all = new ArrayList<>();
        boolean any = label == null || label.isEmpty();
        for (SetInfo set : sets.values()) {
            if (any || set.labels.contains(label)) {
                all.add(setJson(set, me));
            }
        }
        return page(all, page);
    }

    private static JsonArray page(List<JsonElement> all, int page) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private JsonObject setJson(SetInfo set, UserInfo me) {
        JsonObject o = new JsonObject();
        int plays = 0;
        for (StoryInfo story : set.stories) {
            plays += story.playNum;
        }
        o.addProperty("id", set.id);
        o.addProperty("title", set.title);
        o.addProperty("brief", set.brief);
        o.addProperty("author", set.author);
        o.addProperty("publisher", set.publisher);
        o.addProperty("story_num", set.stories.size());
        o.addProperty("play_num", plays);
        o.addProperty("download_num", 0);
        o.addProperty("coll_id", collId(me, true, set.id));
        return o;
    }

    private JsonObject storyJson(StoryInfo story, UserInfo me) {
        JsonObject o = new JsonObject();
        int collects = 0;
        for (Favor favor : favors) {
            if (!favor.series && favor.targetId == story.id) {
                collects++;
            }
        }
        o.addProperty("id", story.id);
        o.addProperty("series_id", story.seriesId);
        o.addProperty("title", story.title);
        o.addProperty("size", audio.length);
        o.addProperty("duration", Media.DURATION_SECONDS);
        o.addProperty("play_num", story.playNum);
        o.addProperty("collect_num", collects);
        o.addProperty("download_num", 0);
        o.addProperty("is_free", story.isFree);
        o.addProperty("coll_id", collId(me, false, story.id));
        return o;
    }

    // ---- favourites -------------------------------------------------------------------------

    private long collId(UserInfo me, boolean series, long targetId) {
        if (me != null) {
            for (Favor favor : favors) {
                if (favor.uid == me.id && favor.series == series && favor.targetId == targetId) {
                    return favor.collId;
                }
            }
        }
        return 0;
    }

    private void toggleFavor(UserInfo user, boolean series, long targetId) {
        if (collId(user, series, targetId) != 0) {
            removeFavor(user, series, targetId);
        } else {
            Favor favor = new Favor();
            favor.uid = user.id;
            favor.series = series;
            favor.targetId = targetId;
            favor.collId = ++collSeq;
            favors.add(favor);
        }
    }

    private void removeFavor(UserInfo user, boolean series, long targetId) {
        favors.removeIf(f -> f.uid == user.id && f.series == series && f.targetId == targetId);
    }

    private List<Long> favorIds(long uid, boolean series) {
        List<Long> ids = new ArrayList<>();
        for (Favor favor : favors) {
            if (favor.uid == uid && favor.series == series) {
                ids.add(favor.targetId);
            }
        }
        return ids;
    }

    /** Newest first; collCursor 0 = first page, else the ones older than that coll_id. */
    private JsonArray favorPage(UserInfo user, boolean series, long collCursor) {
        List<Favor> mine = new ArrayList<>();
        for (Favor favor : favors) {
            if (favor.uid == user.id && favor.series == series && (collCursor == 0 || favor.collId < collCursor)) {
                mine.add(favor);
            }
        }
        mine.sort(Comparator.comparingLong((Favor f) -> f.collId).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < mine.size() && i < PAGE_SIZE; i++) {
            long id = mine.get(i).targetId;
            list.add(series ? setJson(sets.get(id), user) : storyJson(stories.get(id), user));
        }
        return list;
    }

    private Map<Long, JsonObject> historyOf(long uid) {
        return history.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private static long longOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    // ---- payment --------------------------------------------------------------------------

    private JsonObject payOrder(UserInfo user, Request r) {
        checkSign(r.params);
        Order order = new Order();
        order.uid = user.id;
        order.payWay = (int) r.num("pay_way", 0);
        order.goodsId = (int) r.num("goods_id", 0);
        order.scene = (int) r.num("scene", 0);
        String subject;
        if (order.scene == 4) {
            Exchange exchange = exchangeOf(user, (int) r.num("ext_params", 0));
            if (exchange.addressId == 0) {
                throw new Fail(40000, "该奖品无需运费");
            }
            if (exchange.status != 0) {
                throw new Fail(40123, "运费已支付");
            }
            order.exchangeId = exchange.id;
            order.amount = String.valueOf(prizes.get(exchange.prizeId).postage);
            subject = "奖品运费";
        } else {
            JsonObject item = null;
            for (JsonObject g : goods) {
                if (g.get("id").getAsInt() == order.goodsId) {
                    item = g;
                }
            }
            if (item == null) {
                throw new Fail(40400, "商品不存在");
            }
            order.amount = item.get("price").getAsString();
            subject = item.get("name").getAsString();
        }
        order.id = String.valueOf(100001 + orderSeq++);
        orders.put(order.id, order);

        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject info = new JsonObject();
        // The app and partner ids are fixed. This sign is the MD5 of prepay_id, noncestr and
        // timestamp only, made without a merchant key. The WeChat Pay app sign also covers appid,
        // partnerid and package and uses the merchant's key, so this value cannot be checked
        // against the real rule.
        info.addProperty("app_id", "wx0000000000000000");
        info.addProperty("partner_id", "1900000000");
        info.addProperty("prepay_id", order.id);
        info.addProperty("package_value", "Sign=WXPay");
        info.addProperty("nonce_str", nonce);
        info.addProperty("time_stamp", time);
        info.addProperty("sign", md5("prepay_id=" + order.id + "&noncestr=" + nonce + "&timestamp=" + time).toUpperCase());
        info.addProperty("pay_info", "app_id=2021000000000000&out_trade_no=" + order.id
                + "&total_amount=" + order.amount + "&subject=" + subject + "&sign=" + md5(order.id + order.amount));
        return info;
    }

    /** Same rule as app.prefs.RequestSigner: MD5 of the other parameters, sorted "k=v&...". */
    private static void checkSign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(text.toString()).equals(params.get("sign"))) {
            throw new Fail(40002, "签名错误");
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- prizes -----------------------------------------------------------------------------

    private JsonObject prizeJson(PrizeInfo prize) {
        JsonObject o = new JsonObject();
        o.addProperty("id", prize.id);
        o.addProperty("name", prize.name);
        o.addProperty("path", baseUrl + prize.path);
        o.addProperty("price", prize.price);
        o.addProperty("sale_num", prize.saleNum);
        o.addProperty("be_entity", prize.beEntity);
        return o;
    }

    private Exchange exchange(UserInfo user, Request r) {
        PrizeInfo prize = prizes.get((int) r.num("goods_id", 0));
        if (prize == null) {
            throw new Fail(40400, "奖品不存在");
        }
        if (user.integral < prize.price) {
            throw new Fail(40120, "当前积分不足");
        }
        Exchange exchange = new Exchange();
        if (prize.beEntity == 1) {
            exchange.name = r.need("name");
            exchange.phone = r.need("phone");
            exchange.province = r.need("province");
            exchange.detail = r.need("detail");
            exchange.addressId = ++addressSeq;
        }
        user.integral -= prize.price;
        prize.saleNum++;
        exchange.id = ++exchangeSeq;
        exchange.uid = user.id;
        exchange.prizeId = prize.id;
        exchange.createAt = System.currentTimeMillis() / 1000;
        exchange.status = exchange.addressId > 0 && prize.postage > 0 ? 0 : 1;
        exchanges.put(exchange.id, exchange);
        return exchange;
    }

    private Exchange exchangeOf(UserInfo user, int id) {
        Exchange exchange = exchanges.get(id);
        if (exchange == null || exchange.uid != user.id) {
            throw new Fail(40400, "兑换记录不存在");
        }
        return exchange;
    }

    private JsonObject exchangeJson(Exchange exchange) {
        PrizeInfo prize = prizes.get(exchange.prizeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", exchange.id);
        o.addProperty("goods_id", prize.id);
        o.addProperty("integral", users.get(exchange.uid).integral);
        o.addProperty("price", exchange.addressId > 0 ? prize.postage : 0);
        o.addProperty("vip_exp_time", 0);
        o.addProperty("goods_sn", "SN" + exchange.id);
        return o;
    }

    private JsonObject prizeRecordJson(Exchange exchange) {
        PrizeInfo prize = prizes.get(exchange.prizeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", exchange.id);
        o.addProperty("goods_id", prize.id);
        o.addProperty("status", exchange.status);
        o.addProperty("create_at", exchange.createAt);
        o.addProperty("path", baseUrl + prize.path);
        o.addProperty("name", prize.name);
        o.addProperty("integral", prize.price);
        o.addProperty("postage", exchange.addressId > 0 ? prize.postage : 0);
        o.addProperty("order_id", exchange.orderId);
        o.addProperty("address_id", exchange.addressId);
        o.addProperty("express_no", exchange.expressNo);
        return o;
    }

    // ---- invites and listening time ---------------------------------------------------------

    private UserInfo useInvite(UserInfo user, String code) {
        if (user.inviterId > 0) {
            throw new Fail(40112, "您已经输入过邀请码了哦");
        }
        UserInfo inviter = null;
        for (UserInfo other : users.values()) {
            if (code.equals(other.no)) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new Fail(40111, "邀请码不存在");
        }
        if (inviter == user) {
            throw new Fail(40110, "不能输入自己的邀请码");
        }
        user.inviterId = inviter.id;
        user.integral += INVITE_POINTS;
        inviter.integral += INVITE_POINTS;
        return user;
    }

    private JsonObject inviteInfo(UserInfo user, long lastId) {
        JsonObject o = new JsonObject();
        o.addProperty("code", user.no);
        o.addProperty("bg", baseUrl + "/101/image/600000");
        JsonArray list = new JsonArray();
        for (UserInfo friend : users.values()) {
            if (friend.inviterId == user.id && friend.id > lastId && list.size() < PAGE_SIZE) {
                JsonObject f = new JsonObject();
                f.addProperty("id", friend.id);
                f.addProperty("username", friend.username);
                f.addProperty("avatar", friend.avatar);
                f.addProperty("no", friend.no);
                f.addProperty("integral", INVITE_POINTS);
                list.add(f);
            }
        }
        o.add("record", list);
        return o;
    }

    private List<JsonObject> durationsOf(long uid) {
        return durations.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private UserInfo claim(UserInfo user, int seconds) {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<JsonObject> list = durationsOf(user.id);
        for (JsonObject d : list) {
            if (today.equals(d.get("date").getAsString())) {
                throw new Fail(40121, "已经领取过了哦，请明天继续");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", ++durationSeq);
        d.addProperty("integral", CLAIM_POINTS);
        d.addProperty("date", today);
        d.addProperty("duration", seconds);
        d.addProperty("timestamp", System.currentTimeMillis() / 1000);
        list.add(0, d);
        user.integral += CLAIM_POINTS;
        return user;
    }

    // ---- generated media --------------------------------------------------------------------

    static class Media {
        static final int RATE = 8000;
        static final int DURATION_SECONDS = 1;

        /** 0.5 s of a 440 Hz tone, 8 kHz 16-bit mono PCM WAV. */
        static byte[] wav() {
            int samples = RATE / 2;
            int dataLen = samples * 2;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen)
                    .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                    .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
            for (int i = 0; i < samples; i++) {
                b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / RATE) * 8000));
            }
            return b.array();
        }

        /** A 64x64 PNG of one colour derived from the id. */
        static byte[] png(String id) throws IOException {
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true");
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            float hue = (id.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
    }
}
