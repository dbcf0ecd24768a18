// Stands in for the app's server (AppConfig.productionUrl + path): a small working replacement, never the real service.
package com.alvatix.movie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's server: answers every path the app's requests (com.alvatix.movie.api) call, from
 * data.json beside it and the state earlier calls left. GET and POST (form body) on every path.
 * <pre>
 * StubServer server = StubServer.start();      // 127.0.0.1, free port
 * AppConfig.productionUrl = server.url();      // "http://127.0.0.1:PORT/"
 * </pre>
 * Test hooks: {@link #lastSmsCode(String)} (register, password reset and pay check codes, by mobile),
 * {@link #lastCaptchaCode()}, {@link #addSeatOrders(long, int, int)}, {@link #markPaidNext(long)} (the user's next plan/pay or orderpay answers paycode 1
 * and the order is made; without it every payment answers an unpaid channel), {@link #signIn(String)} (a fresh
 * login reply: userId, ticket, name... as UserAccount.fromJson reads it), {@link #lastFeedback()},
 * {@link #setUpgrade(JSONObject)}. Run alone: {@code main [port]}.
 * <p>
 * Data: user "dormant" / "123456" is not activated (active false); "fan" / "654321" and "forgetful" / "oldpass11"
 * (phone 13800138004) are plain accounts for the login and password tests. User "test" / "123456", phone 13800138000, id 10001, balance 12.50 (so needCheck=1: pay needs the code
 * from paycheck/post). Cinemas in city 1 (ids 1,2,3,7) and 2 (4,5,6). planId = 10000 + schedule*100 + day*10 + time,
 * day 0 today, 1 tomorrow, 2 the day after; today's past sessions have orderFlag 0.
 * <p>
 * Envelope: succ 1 = ok; 0 = ticket invalid (userid+ticket must match); 13 = log in (movie/reply, movie/getreply);
 * 10000 = already commented; 2 = other failure with msg; login failures add codeKey/codeData (base64 PNG captcha).
 * <p>
 * Seat orders (coupon/list entries with source 1, and deal/orderdetail): orderId long, source 1, dealId long (the
 * planId, or orderId for orders without a plan; deal/orderdetail finds an order by orderId or dealId), cinemaName, movieName, showTime "yyyy-MM-dd HH:mm",
 * status int (0 unused, 3 used), statusText, seatInfo ("3排4座 3排5座"), showInfo, ticketCode, refundInfo,
 * cinemaInfo, tip, refundable int (always 0), seatCount int, totalPrice number, expireTime long ms (the show start),
 * etickets [{type int (1 = QR), name, value}], seatdetail (text with a "[[]]" marker the app fills).
 * Deal orders (source 0) use OrderTuan's keys.
 * <p>
 * Payment: paymode to paycode from data "paymodes" (0→2, 2→4, 4→5, 5→6, 9→10 give url = this server's web pay page,
 * which never reaches a success URL; 1→3 aliOrder; 6→7 url = UnionPay tn; 7→8 url = Lakala "k=v&amp;k=v").
 * <p>
 * Third-party login: connect/loginrequest (name = channel) gives url = page/signin here; its link goes to the
 * callback each channel's LoginUnionWebViewClient watches (qq/sina/baidu ?code=, renren ?from=renren#access_token=, alipay
 * ?login_token=, 360 loginconfirm?oauth_token=&amp;oauth_verifier=). Completion: connect/login with name (channel)
 * and code (that token) answers like login; each token works once.
 */
public final class StubServer implements HttpHandler {
    /**
     * Milliseconds in one day; movie/detailinfo subtracts a seeded comment's "days" times this
     * from now to get its time.
     */
    private static final long DAY = 86400000L;
    /**
     * Digit glyphs for the captcha image, indexed by the digit's value. Each string holds 15
     * cells, read row by row as 5 rows of 3, and a '1' marks a cell to draw. captcha() paints each
     * drawn cell as a 3×3 pixel block, so every digit is 9 px wide and 15 px tall.
     */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    /**
     * Paths that need a valid userid+ticket pair. Both ends are space-padded so route() can test "
     * path " as a whole word: "paycheck" then does not match inside "paycheck/post", and the
     * reverse. On these paths route() can rely on u being non-null past the check.
     */
    private static final String AUTH = " nuomidata cinema/favorite cinema/favoriteList cinema/disfavorite cinema/disfavoriteList"
            + " cinema/allFavoriteList movie/reply movie/getreply plan/reserve plan/release paycheck paycheck/post plan/pay"
            + " orderpay giftcard/match giftcard/checkgiftcard coupon/list deal/orderdetail ";

    private final HttpServer http;
    private final String base;
    /**
     * The parsed data.json. It changes while the server runs: setUpgrade replaces "version", and
     * newUser appends to the users array.
     */
    private final JSONObject data;
    /**
     * These arrays are the same objects held inside data, so a user added through users is also
     * seen by anything that reads data.
     */
    private final JSONArray users, cinemas, schedules, deals, cards;
    /**
     * orders holds finished orders, both seeded and paid. pending holds seat holds and deal
     * purchases waiting for payment. Entries in pending are never removed: a released or paid one
     * gets expire 0, and a paid one also gets a "status".
     */
    private final List<JSONObject> orders = new ArrayList<JSONObject>(), pending = new ArrayList<JSONObject>();
    /**
     * comments are the user comments posted through movie/reply. feedback holds normal/feedback
     * posts, newest last.
     */
    private final List<JSONObject> comments = new ArrayList<JSONObject>(), feedback = new ArrayList<JSONObject>();
    /**
     * tickets maps each issued login ticket to a user id, and one user can hold several.
     * cardOwners maps a gift card code to its owner's id. -1 marks a card spent in a payment, and
     * a code with no entry is still free to redeem.
     */
    private final Map<String, Long> tickets = new HashMap<String, Long>(), cardOwners = new HashMap<String, Long>();
    /**
     * sms keeps only the latest code per mobile, since each send overwrites it; register and
     * password reset remove it once used. captchas maps codeKey to its code, and login removes the
     * entry on first check.
     */
    private final Map<String, String> sms = new HashMap<String, String>(), captchas = new HashMap<String, String>();
    /**
     * Third-party login tokens mapped to their channel name. connect/login removes a token when it
     * redeems it, so each one works once.
     */
    private final Map<String, String> unionTokens = new HashMap<String, String>();
    /**
     * Favourite cinemas per user id. The cinema ids are kept as strings, exactly as they arrive in
     * cinemaids.
     */
    private final Map<Long, Set<String>> favorites = new HashMap<Long, Set<String>>();
    /**
     * Login names, as typed, that failed a login. Their next login must pass a captcha. A name and
     * a phone number for the same account are tracked separately.
     */
    private final Set<String> captchaNeeded = new HashSet<String>();
    /**
     * User ids whose next payment that passes the checks succeeds. The mark is used up by that one
     * payment.
     */
    private final Set<Long> paidNext = new HashSet<Long>();
    private final Random random = new Random();
    /**
     * The one PNG served for every img/ path.
     */
    private final byte[] placeholder;
    private String lastCaptcha;
    /**
     * One counter shared by orders, pending orders and comments. It starts at 880001 and only
     * counts up, so no id is handed out twice.
     */
    private long nextId = 880001;

    /**
     * Loads data.json from the class's own package, prepares the seeded orders and gift card
     * owners, then binds the HTTP server. State is fully built before http.start(), so no request
     * can see it half-made.
     */
    private StubServer(int port) throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        data = new JSONObject(read(in));
        in.close();
        users = data.getJSONArray("users");
        cinemas = data.getJSONArray("cinemas");
        schedules = data.getJSONArray("schedules");
        deals = data.getJSONArray("deals");
        cards = data.getJSONArray("giftcards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            // Cards that data.json gives an "owner" start out redeemed by that user. Every other
            // card can be claimed through giftcard/checkgiftcard.
            if (c.has("owner")) cardOwners.put(c.getString("code"), c.getLong("owner"));
        }
        JSONArray o = data.getJSONArray("orders");
        for (int i = 0; i < o.length(); i++) {
            JSONObject x = o.getJSONObject(i);
            // Seat orders keep their show time as a day offset plus "HH:mm". Turning that into an
            // absolute time relative to today keeps seeded shows in the same place against the
            // current date.
            if (x.getInt("source") != 0) x.put("start", at(x.getInt("day"), x.getString("time")));
            // madeOrder gives the order an id if it has none, plus e-tickets or coupon codes.
            orders.add(madeOrder(x));
        }
        // A 48×64 image of one flat colour, built once and reused for every image request.
        int[] px = new int[48 * 64];
        java.util.Arrays.fill(px, 0x9AA7B8);
        placeholder = png(48, 64, px);
        // Binds to the loopback address only. Port 0 lets the OS pick a free port, and backlog 0
        // means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.start();
        // The port is read back from the bound address, so with port 0 the base URL carries the
        // port actually chosen.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static StubServer start() throws Exception {
        return new StubServer(0);
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument fixes the port; without it the OS picks a free one.
        System.out.println("stand-in server at " + new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Base URL ending in "/", for AppConfig.productionUrl. */
    public String url() {
        return base;
    }

    /**
     * The code last sent to this mobile by register/sendcode, security/passwd/sendcode or
     * paycheck/post. It is null if none was sent, or if register or reset has already used it.
     */
    public synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    /**
     * The code of the most recent captcha image from any request. Unlike the captchas map, this
     * value is not cleared when a login uses it.
     */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /**
     * One-shot. The user's next plan/pay or orderpay that gets past the order and check-code tests
     * uses up the mark.
     */
    public synchronized void markPaidNext(long userId) {
        paidNext.add(userId);
    }

    /** The last normal/feedback received (system, msg, emailphone), or null. */
    public synchronized JSONObject lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1);
    }

    /** Sets what setting/onstart offers (version, describe, force; null = no upgrade); returns the previous offer. */
    public synchronized JSONObject setUpgrade(JSONObject version) throws JSONException {
        // The given object is stored as it is. setting/onstart copies it before adding the url, so
        // the stored offer never gains a url key. With org.json, putting null removes the key, so
        // null turns the offer off.
        JSONObject old = data.optJSONObject("version");
        data.put("version", version);
        return old;
    }

    /** Adds n seat orders of the given status (0 unused, 3 used) to the user, as if bought: for the paging tests. */
    public synchronized void addSeatOrders(long userId, int status, int n) throws JSONException {
        // Each added order has one seat "6排i座" (i from 1 to n), at cinema 1, movie 101, tomorrow
        // 19:30, price 45. New ids come from nextId, and the orders are appended after every
        // existing one.
        for (int i = 1; i <= n; i++) {
            orders.add(madeOrder(j("user", userId, "source", 1, "status", status, "cinema", 1, "movie", 101, "hall", "1号厅",
                    "start", at(1, "19:30"), "seats", new JSONArray().put("6排" + i + "座"), "price", 45)));
        }
    }

    /**
     * Issues a fresh ticket for a user found by name, with no password or captcha. The name must
     * belong to an existing user.
     */
    public synchronized JSONObject signIn(String name) throws JSONException {
        JSONObject u = find(users, "name", name);
        return account(u, issue(u));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // Drops the leading slash, so "/coupon/list" becomes "coupon/list".
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            // Form body fields are parsed after the query, so a key given in both places takes the
            // body's value.
            parse(read(ex.getRequestBody()), p);
            Object out;
            try {
                // Any exception thrown while routing still answers HTTP 200, as envelope succ 2
                // carrying the exception text.
                out = route(path, p);
            } catch (Exception e) {
                e.printStackTrace();
                out = fail(2, "服务器错误：" + e);
            }
            // null gives an empty body, byte arrays are sent as they are, and everything else is
            // sent as its text in UTF-8.
            byte[] bytes = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out
                    : out.toString().getBytes(StandardCharsets.UTF_8);
            // Content type follows the kind of result: a JSONObject is JSON and a String is an
            // HTML page. A byte array is an APK if the path ends in ".apk", and a PNG otherwise.
            String type = out instanceof JSONObject ? "application/json; charset=utf-8" : out instanceof String
                    ? "text/html; charset=utf-8" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            ex.getResponseHeaders().set("Content-Type", type);
            // A null result, from an unknown path or an unknown deal page, becomes 404. A length
            // of -1 tells HttpServer there is no body, and it must be given whenever bytes is
            // empty.
            ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> p) throws Exception {
        // Any name under img/ (poster, still or deal) gets the same placeholder.
        if (path.startsWith("img/")) return placeholder;
        JSONObject offer = data.optJSONObject("version");
        // Only the file name of the version on offer is served, as a short body starting with the
        // ZIP signature. Any other files/ path falls through to 404.
        if (offer != null && path.equals("files/movie-" + offer.getString("version") + ".apk")) return new byte[] {'P', 'K', 3, 4, 0, 0, 0, 0};
        long now = System.currentTimeMillis();
        Long uid = tickets.get(p.get("ticket"));
        // u is set only when the ticket is known and userid equals that ticket's user id in
        // decimal. For example, a ticket issued to 10001 sent with userid=10002 leaves u null.
        // Paths outside AUTH run even when u is null.
        JSONObject u = uid != null && uid.toString().equals(p.get("userid")) ? find(users, "id", uid) : null;
        if (u == null && AUTH.contains(" " + path + " ")) {
            return path.startsWith("movie/") ? fail(13, "请先登录") : fail(0, "登录已失效，请重新登录");
        }
        switch (path) {
        case "setting/onstart": {
            if (offer == null) return ok();
            // Copies the offer before adding url, so the stored offer is left unchanged. The url
            // names the file that the check above serves.
            JSONObject v = new JSONObject(offer.toString());
            return ok().put("upgrade", v.put("url", base + "files/movie-" + v.getString("version") + ".apk"));
        }
        case "security/identifycode":
            return captcha(ok());
        case "login": {
            // The username field may hold either the account name or its phone number.
            String name = str(p, "username");
            JSONObject acc = find(users, "name", name);
            if (acc == null) acc = find(users, "phone", name);
            // The captcha is checked before the password. Its key is removed whether the answer is
            // right or wrong, so each image counts once. Letters are compared ignoring case.
            if (captchaNeeded.contains(name)) {
                String want = captchas.remove(str(p, "codeKey"));
                if (want == null || !want.equalsIgnoreCase(str(p, "code"))) return captcha(fail(3, "验证码错误"));
            }
            // Accounts with no password, such as ones made by third-party login, never match here.
            // An unknown name also lands here and from then on needs a captcha.
            if (acc == null || !str(p, "password").equals(acc.optString("password", null))) {
                captchaNeeded.add(name);
                return captcha(fail(2, "用户名或密码错误"));
            }
            captchaNeeded.remove(name);
            // Each login adds a new ticket, and the user's older tickets stay valid.
            return account(acc, issue(acc));
        }
        case "nuomidata":
            // Sends the account again under the ticket the caller already holds.
            return account(u, p.get("ticket"));
        case "connect/loginrequest": {
            String name = str(p, "name"), token = "T" + Math.abs(random.nextLong());
            unionTokens.put(token, name);
            JSONArray cookies = new JSONArray();
            // Only the 360 channel gets a cookie, and it carries the same token as the URL.
            if (name.equals("360")) cookies.put(j("name", "Q", "value", token, "path", "/", "domain", "127.0.0.1", "maxAge", "3600"));
            return ok().put("url", base + "page/signin?name=" + name + "&token=" + token).put("cookies", cookies);
        }
        case "page/signin": {
            String name = str(p, "name"), t = str(p, "token"), cb = base + "connect/callback";
            // The signin page links to the channel's callback URL with the token placed where that
            // channel carries it. For renren the link is
            // base+"connect/callback?from=renren#access_token=T…&expires_in=3600", and for 360 it
            // is connect/loginconfirm with oauth_verifier=ok.
            cb = name.equals("renren") ? cb + "?from=renren#access_token=" + t + "&expires_in=3600" : name.equals("alipay")
                    ? cb + "?login_token=" + t : name.equals("360") ? base + "connect/loginconfirm?oauth_token=" + t
                    + "&oauth_verifier=ok" : cb + "?code=" + t;
            return page("授权登录", "<p>使用 " + name + " 帐号登录影票客户端（模拟授权页）</p><p><a id='allow' href='" + cb
                    + "'>授权并登录</a></p>");
        }
        case "connect/callback":
        case "connect/loginconfirm":
            // These pages only show a waiting message. The token is redeemed only by
            // connect/login.
            return page("授权登录", "<p>正在登录……</p>");
        case "connect/login": {
            // The token is removed before the channel is compared, so a request with the wrong
            // channel name still uses it up.
            String channel = unionTokens.remove(str(p, "code"));
            if (channel == null || !channel.equals(str(p, "name"))) return fail(2, "第三方登录失败，请重试");
            JSONObject acc = find(users, "union", channel);
            // The first login through a channel creates a user with an empty phone, named from
            // "from" or as channel+"用户", and tags it with the channel. Later logins through that
            // channel find the first user with that tag, so they all share that account.
            if (acc == null) acc = newUser(p.containsKey("from") ? str(p, "from") : channel + "用户", "").put("union", channel);
            return account(acc, issue(acc));
        }
        case "register/sendcode":
        case "security/passwd/sendcode": {
            String mobile = str(p, "mobile");
            // The mobile must be 1 followed by ten digits, for example 13800138000.
            if (!mobile.matches("1\\d{10}")) return fail(2, "手机号格式不正确");
            boolean known = find(users, "phone", mobile) != null;
            // known == isRegister rejects both bad cases with one test. Register needs an unknown
            // number and reset needs a known one: register with 13800138000 gives "用户已注册".
            if (known == path.startsWith("register")) return fail(2, known ? "用户已注册" : "该手机号尚未注册");
            // A six-digit code from 100000 to 999999, replacing any earlier code for this mobile.
            sms.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
            return ok().put("msg", "验证码已发送");
        }
        case "register/verifycode":
        case "security/passwd/verify":
            // Checking the code here does not use it up, so register or reset can still use it
            // afterwards.
            return str(p, "code").equals(sms.get(str(p, "mobile"))) ? ok() : fail(2, "验证码错误");
        case "register":
        case "security/passwd/reset": {
            String mobile = str(p, "mobile"), code = str(p, "code"), pw = str(p, "password");
            // If the code as sent does not match, both code and password are read as Base64. unb64
            // returns a value that is not Base64 unchanged. A plain code that matches leaves the
            // password undecoded too.
            boolean b64 = !code.equals(sms.get(mobile));
            if (b64) code = unb64(code);
            if (b64) pw = unb64(pw);
            if (!code.equals(sms.get(mobile))) return fail(2, "验证码错误");
            // The length is checked after decoding.
            if (pw.length() < 6) return fail(2, "密码至少6位");
            JSONObject acc = find(users, "phone", mobile);
            if (path.equals("register") ? acc != null : acc == null) return fail(2, acc != null ? "用户已注册" : "该手机号尚未注册");
            // A registered user is named by the mobile number and gets an id from newUser.
            if (acc == null) acc = newUser(mobile, mobile);
            acc.put("password", pw);
            // Removing the code means each code can register or reset only once.
            sms.remove(mobile);
            // Ends every session the user already had. The ticket in the reply is issued after
            // this removal, so it stays valid.
            tickets.values().removeAll(java.util.Collections.singleton(acc.getLong("id")));
            return ok().put("msg", path.equals("register") ? "注册成功" : "密码已重置")
                    .put("ticket", issue(acc)).put("userid", String.valueOf(acc.getLong("id")));
        }
        case "movie/showing": {
            // A missing or non-numeric cityid reads as 0.
            long city = num(p, "cityid");
            JSONArray showing = new JSONArray(), soon = new JSONArray(), m = data.getJSONArray("movies"), c = data.getJSONArray("coming");
            for (int i = 0; i < m.length(); i++) {
                JSONObject x = movieL(m.getJSONObject(i), city);
                if (x.getInt("cinemaCount") > 0) showing.put(x); // only movies some cinema of the city shows
            }
            // Coming movies are grouped by runs of the same "section" value in data order. A
            // section that comes back after another one starts a new group, so A, A, B, A gives
            // three groups.
            JSONObject section = null;
            for (int i = 0; i < c.length(); i++) {
                JSONObject x = c.getJSONObject(i);
                if (section == null || !section.getString("sectionName").equals(x.getString("section"))) {
                    soon.put(section = j("sectionName", x.getString("section"), "movies", new JSONArray()));
                }
                section.getJSONArray("movies").put(movieL(x, city));
            }
            return ok().put("movies", showing).put("moviesSoon", soon);
        }
        case "movie/detailinfo": {
            JSONObject m = movie(num(p, "movieid"));
            if (m == null) return fail(2, "影片不存在");
            long id = m.getLong("id");
            // hot gathers both seeded and posted comments, and own gathers only the caller's. u
            // can be null here, because detailinfo is not in AUTH.
            JSONArray hot = new JSONArray(), own = new JSONArray(), dc = m.getJSONArray("comments");
            for (int i = 0; i < dc.length(); i++) {
                JSONObject x = dc.getJSONObject(i);
                // Seeded comment ids are movieId*100+index: the third comment of movie 101 gets
                // 10102.
                hot.put(j("id", id * 100 + i, "nick", x.get("nick"), "content", x.get("content"), "rating", x.get("rating"),
                        "time", now - x.getInt("days") * DAY));
            }
            for (JSONObject x : comments) {
                if (x.getLong("movie") != id) continue;
                hot.put(x);
                if (u != null && x.getLong("user") == u.getLong("id")) own.put(x);
            }
            return ok().put("id", id).put("name", m.get("name")).put("thumb", poster(id)).put("img", poster(id))
                    .put("director", m.get("director")).put("actor", m.get("actor")).put("duration", m.get("duration"))
                    .put("rating", m.optString("rating", "0")).put("rcnt", m.optInt("rcnt")).put("flag", m.optInt("flag"))
                    .put("status", m.has("section") ? 3 : 1).put("ccnt", hot.length()).put("ncnt", hot.length())
                    .put("type", m.get("type")).put("origin", m.get("origin")).put("showtime", m.get("showtime"))
                    .put("pcnt", m.getInt("stills")).put("tips", m.get("tips")).put("hasComment", own.length() > 0 ? 1 : 0)
                    .put("photos", stills(m, 5)).put("comments", hot).put("ownComments", own);
        }
        case "movie/photos": {
            JSONObject m = movie(num(p, "movieid"));
            if (m == null) return fail(2, "影片不存在");
            return ok().put("photos", stills(m, Integer.MAX_VALUE));
        }
        case "movie/reply": {
            long mid = num(p, "movieid");
            if (movie(mid) == null) return fail(2, "影片不存在");
            // Checks run in a fixed order: the movie must exist, then the user must not have
            // commented on it yet (10000), then the content must not be blank.
            if (ownComment(mid, u) != null) return fail(10000, "您已经发表过评论了");
            if (str(p, "replycontent").trim().isEmpty()) return fail(2, "评论内容不能为空");
            // The score is truncated to an int, so 4.5 is stored as 4. The comment's id comes from
            // the shared nextId counter.
            comments.add(j("movie", mid, "user", u.getLong("id"), "id", nextId++, "nick", u.get("name"),
                    "content", str(p, "replycontent"), "rating", (int) num(p, "score"), "time", now));
            return ok().put("msg", "评论成功");
        }
        case "movie/getreply": {
            JSONObject x = ownComment(num(p, "movieid"), u);
            // Copies the stored comment before adding succ 1, so the comment kept in the list is
            // not changed. With no comment, the answer is a bare ok.
            return x == null ? ok() : new JSONObject(x.toString()).put("succ", 1);
        }
        case "cinema/cinemas": {
            long city = num(p, "cityid"), mid = num(p, "movieid");
            JSONArray out = new JSONArray();
            for (int i = 0; i < cinemas.length(); i++) {
                JSONObject c = cinemas.getJSONObject(i);
                // Cinemas outside the city are skipped. When movieid > 0, so are cinemas that have
                // no schedule for that movie.
                if (c.getLong("city") != city || (mid > 0 && sessions(c.getLong("id"), mid).isEmpty())) continue;
                out.put(cinemaJson(c, mid, u));
            }
            return ok().put("cinemas", out);
        }
        case "cinema/telecines": {
            long cid = num(p, "cinemaid");
            JSONObject c = find(cinemas, "id", cid);
            if (c == null) return fail(2, "影院不存在");
            JSONArray tel = new JSONArray(), dl = new JSONArray();
            // A TreeSet, so movies are listed by ascending id.
            Set<Long> mids = new TreeSet<Long>();
            for (JSONObject s : sessions(cid, 0)) mids.add(s.getLong("movie"));
            for (long mid : mids) {
                JSONObject m = movie(mid), dates = new JSONObject();
                // Each of the three days lists every time of every schedule of the movie at this
                // cinema. Past times are included, and session() marks them with orderFlag 0.
                for (int d = 0; d < 3; d++) {
                    JSONArray list = new JSONArray();
                    for (JSONObject s : sessions(cid, mid)) {
                        JSONArray times = s.getJSONArray("times");
                        for (int t = 0; t < times.length(); t++) list.put(session(planId(s, d, t)));
                    }
                    // Days are keyed by local date as yyyyMMdd.
                    dates.put(fmt("yyyyMMdd", at(d, "00:00")), list);
                }
                tel.put(j("id", mid, "name", m.get("name"), "img", poster(mid), "rating", m.getString("rating"), "hasSeat", 1,
                        "rcnt", m.optInt("rcnt"), "dates", dates));
            }
            for (int i = 0; i < deals.length(); i++) {
                if (has(deals.getJSONObject(i).getJSONArray("cinemas"), cid)) dl.put(dealJson(deals.getJSONObject(i), cid));
            }
            return ok().put("telecines", tel).put("deallist", dl).put("favorite", u != null && favs(u).contains("" + cid) ? 1 : 0);
        }
        case "cinema/favorite":
        case "cinema/favoriteList":
        case "cinema/disfavorite":
        case "cinema/disfavoriteList":
            // cinemaids is split on '|', and empty pieces, such as after a trailing '|', are
            // skipped. "dis" in the path selects removal for both the single and the list variant.
            for (String id : str(p, "cinemaids").split("\\|")) {
                if (id.isEmpty()) continue;
                if (path.contains("dis")) favs(u).remove(id);
                else favs(u).add(id);
            }
            return ok().put("msg", path.contains("dis") ? "已取消收藏" : "收藏成功");
        case "cinema/allFavoriteList":
            // The TreeSet sorts ids as strings, so "10" comes before "2".
            return ok().put("cinemaIds", new JSONArray(favs(u)));
        case "plan/seat": {
            JSONObject plan = plan(num(p, "planid"));
            if (plan == null) return fail(2, "场次不存在");
            Map<String, String> labels = new HashMap<String, String>();
            JSONObject seats = seatMap(plan, labels), sc = plan.getJSONObject("sc");
            JSONArray layout = layout(plan), rownames = new JSONArray();
            int cols = 0, left = 0;
            for (int i = 0; i < layout.length(); i++) {
                // cols is the longest layout row, gaps included, which matches the graphColNo
                // range seatMap reports.
                cols = Math.max(cols, layout.getString(i).length());
                rownames.put(String.valueOf(i + 1));
            }
            // leftnum counts seats that are neither sold in the layout nor held by an unexpired or
            // paid order.
            for (String no : labels.keySet()) if (!taken(plan.getLong("id"), no, layout)) left++;
            long start = plan.getLong("start");
            return ok().put("hall", j("leftnum", left, "planid", plan.getLong("id"), "col", cols, "row", layout.length(),
                    "price", sc.getDouble("price"), "date", fmt("M月d日", start), "weekDay", week(start), "hallName",
                    sc.getString("hall"), "showTime", fmt("HH:mm", start), "rownames", rownames)).put("seats", seats);
        }
        case "plan/reserve": {
            JSONObject plan = plan(num(p, "planid"));
            if (plan == null) return fail(2, "场次不存在");
            // Reservation stops once the show has started.
            if (plan.getLong("start") < now) return fail(2, "该场次已停止售票");
            Map<String, String> labels = new HashMap<String, String>();
            seatMap(plan, labels);
            JSONArray nos = new JSONArray();
            String text = "";
            for (String no : str(p, "seatnos").split("\\|")) {
                if (no.isEmpty()) continue;
                // The first unknown or taken seat rejects the whole request, and nothing is held.
                if (!labels.containsKey(no) || taken(plan.getLong("id"), no, layout(plan))) return fail(2, "座位已被占用，请重新选座");
                nos.put(no);
                text += (text.isEmpty() ? "" : " ") + labels.get(no);
            }
            // Between 1 and 4 seats. Seat nos of 305|306 give text "3排5座 3排6座".
            if (nos.length() == 0 || nos.length() > 4) return fail(2, "请选择1至4个座位");
            JSONObject sc = plan.getJSONObject("sc"), c = find(cinemas, "id", sc.getLong("cinema"));
            double total = sc.getDouble("price") * nos.length();
            // A hold lasts 15 minutes. taken() treats its seats as occupied until then, unless the
            // hold is released or paid first.
            JSONObject po = j("id", nextId++, "user", u.getLong("id"), "plan", plan.getLong("id"), "seatNos", nos, "seats", text,
                    "price", total, "expire", now + 15 * 60000L, "cinema", c.getLong("id"), "movie", sc.getLong("movie"),
                    "hall", sc.getString("hall"), "start", plan.getLong("start"), "source", 1);
            pending.add(po);
            long start = plan.getLong("start");
            // dealId 0 means only gift cards with no deal list can apply.
            return payInfo(u, 0, total).put("countdownminute", 15).put("weekDay", week(start))
                    .put("moviename", movie(sc.getLong("movie")).get("name")).put("hallname", sc.get("hall"))
                    .put("date", fmt("M月d日", start)).put("ordertime", now).put("time", fmt("HH:mm", start))
                    .put("cinemaname", c.get("name")).put("seats", text).put("changeMobile", 1).put("orderId", po.getLong("id"))
                    .put("seatno", nos.length()).put("bindMobile", u.getString("phone"));
        }
        case "plan/release": {
            JSONObject po = pendingOf(u, num(p, "orderid"));
            if (po == null) return fail(2, "订单不存在");
            // expire 0 frees the seats at once, since taken() needs expire > now for an unpaid
            // hold.
            po.put("expire", 0L);
            return ok().put("msg", "座位已释放");
        }
        case "paycheck": {
            JSONObject d = find(deals, "id", num(p, "dealid"));
            // The deal purchase form of the pay check: cost is the price the cards are matched
            // against.
            return d == null ? fail(2, "团购不存在") : payInfo(u, d.getLong("id"), dbl(p, "cost"));
        }
        case "paycheck/post":
            // Stores the code under the bound phone, so lastSmsCode(phone) returns it and the
            // check-code test below compares against it.
            sms.put(u.getString("phone"), String.valueOf(100000 + random.nextInt(900000)));
            return ok().put("msg", "验证码已发送到您绑定的手机");
        case "plan/pay":
        case "orderpay": {
            JSONObject po = pendingOf(u, num(p, "orderid"));
            // plan/pay needs an unexpired seat hold belonging to the caller. orderpay with a
            // matching pending order skips the expiry test.
            if (path.equals("plan/pay") && (po == null || po.getLong("expire") < now)) return fail(2, "订单已失效，请重新选座");
            if (path.equals("orderpay") && po == null) {
                JSONObject d = find(deals, "id", num(p, "dealid"));
                if (d == null) return fail(2, "团购不存在");
                // Without a matching pending order, orderpay starts a new deal order. The count is
                // taken from the first selectedOption entry, at least 1, and the price is the deal
                // price times the count. For example, price "39" and count 2 give 78.0, held for
                // 30 minutes.
                JSONArray opt = new JSONArray(p.containsKey("selectedOption") ? p.get("selectedOption") : "[]");
                int n = Math.max(1, opt.length() > 0 ? opt.getJSONObject(0).optInt("count") : 1);
                pending.add(po = j("id", nextId++, "user", u.getLong("id"), "deal", d.getLong("id"), "count", n,
                        "price", Double.parseDouble(d.getString("price")) * n, "expire", now + 30 * 60000L, "source", 0));
            }
            // A positive balance makes a check code required. The code is compared with the
            // phone's last code but not used up. The orderId is sent back on failure so the same
            // order can be paid again.
            if (u.getDouble("balance") > 0 && !str(p, "checkCode").equals(sms.get(u.getString("phone")))) {
                return fail(2, "手机验证码错误").put("orderId", po.getLong("id"));
            }
            JSONObject out = ok().put("orderId", po.getLong("id"));
            if (paidNext.remove(u.getLong("id"))) {
                // The same object stays in pending and also enters orders. status makes taken()
                // treat its seats as sold for good, and makes pendingOf skip it. Insertion at
                // index 0 keeps the newest order first in coupon/list.
                po.put("expire", 0L).put("status", 0);
                orders.add(0, madeOrder(po));
                for (int i = 0; i < cards.length(); i++) {
                    // giftcardId 5001+i names card i, matching cardJson. Owner -1 marks the card
                    // spent, so owns() is false for every user.
                    if (num(p, "giftcardId") == 5001 + i) cardOwners.put(cards.getJSONObject(i).getString("code"), -1L);
                }
                return out.put("paycode", 1).put("title", "支付成功").put("count", po.optInt("count", 1))
                        .put("balance", u.getDouble("balance")).put("useBalance", 0).put("aliPay", 0);
            }
            JSONObject mode = find(data.getJSONArray("paymodes"), "paymode", num(p, "paymode"));
            if (mode == null) return fail(2, "不支持的支付方式").put("orderId", po.getLong("id"));
            int code = mode.getInt("paycode");
            // Two decimals with a US locale, so a price of 90 gives "90.00".
            String amount = String.format(Locale.US, "%.2f", po.getDouble("price"));
            // aliOrder is filled only for paycode 3. With org.json, a null value leaves the key
            // out. url is "TN"+id for 7 and the key=value string for 8. Every other paycode, 3
            // included, gets this server's page/pay.
            return out.put("paycode", code).put("aliOrder", code != 3 ? null : "partner=\"stub\"&out_trade_no=\""
                    + po.get("id") + "\"&subject=\"影票订单\"&total_fee=\"" + amount + "\"&notify_url=\"" + base + "page/pay\"")
                    .put("url", code == 7 ? "TN" + po.get("id") : code == 8 ? "orderId=" + po.get("id") + "&amount=" + amount
                            + "&merchant=stub" : base + "page/pay?orderid=" + po.get("id") + "&paymode=" + mode.get("paymode"));
        }
        case "page/pay": {
            JSONObject po = null;
            // The last pending entry with this id wins. The page still opens without a match, only
            // without the amount.
            for (JSONObject x : pending) if (x.getLong("id") == num(p, "orderid")) po = x;
            return page("支付", "<p>订单 " + str(p, "orderid") + (po == null ? "" : "，应付 " + po.get("price") + " 元")
                    + "</p><p>这是模拟支付页面，不会完成支付。请按返回键离开。</p>");
        }
        case "deal/dealdetail": {
            JSONObject d = find(deals, "id", num(p, "dealid"));
            if (d == null) return fail(2, "团购不存在");
            return dealJson(d, num(p, "cinemaid")).put("succ", 1);
        }
        case "page/deal": {
            JSONObject d = find(deals, "id", num(p, "id"));
            // An unknown deal id returns null, which handle turns into 404.
            return d == null ? null : page(d.getString("title"), "<h3>" + d.get("title") + "</h3><img src='" + base + "img/deal/"
                    + d.get("id") + ".png'><p>套餐：" + d.get("setMeal") + "</p><p>" + d.get("consumerTips") + "</p>");
        }
        case "giftcard/match": {
            JSONArray out = new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                // Only the caller's cards are listed, each with canUse worked out for this deal
                // and price.
                if (owns(u, i)) out.put(cardJson(i, num(p, "dealid"), dbl(p, "price")));
            }
            return ok().put("giftcards", out);
        }
        case "giftcard/checkgiftcard": {
            String code = str(p, "giftcard").trim();
            // The code is trimmed and upper-cased before lookup, so " ab12 " finds "AB12".
            JSONObject c = find(cards, "code", code.toUpperCase(Locale.US));
            if (c == null) return fail(2, "礼品卡不存在");
            // Any owner entry blocks redemption, whether another user holds the card, a seeded
            // owner does, or the card is spent (-1).
            if (cardOwners.containsKey(c.getString("code"))) return fail(2, "该礼品卡已被兑换");
            cardOwners.put(c.getString("code"), u.getLong("id"));
            // Price 1e9 passes any minimum, and dealId 0 matches only cards with no deal list.
            return ok().put("msg", "兑换成功").put("giftcard", new JSONArray().put(cardJson(indexOf(cards, c), 0, 1e9)));
        }
        case "coupon/list": {
            // Paging with start and offset, where offset defaults to 10. With 25 orders, start 10
            // returns orders 10 to 19. count is the total, not the page size.
            int status = (int) num(p, "status"), start = (int) num(p, "start"), offset = p.containsKey("offset") ? (int) num(p, "offset") : 10;
            List<JSONObject> mine = ordersOf(u, status);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(mine.size(), start + offset); i++) page.put(orderJson(mine.get(i)));
            return ok().put("count", mine.size()).put("userinfo", j("balance", u.getString("balance"), "userid", u.getLong("id"),
                    "username", u.getString("name"))).put("coupons", page);
        }
        case "deal/orderdetail": {
            long id = num(p, "orderid");
            for (JSONObject o : orders) {
                // Only seat orders of the caller are searched. The id may be the orderId or the
                // planId, and the first match in list order wins, so the most recently paid order
                // of a plan comes first.
                if (o.getLong("user") == u.getLong("id") && o.getInt("source") != 0 && (o.getLong("id") == id || o.optLong("plan", o.getLong("id")) == id)) {
                    return orderJson(o).put("succ", 1);
                }
            }
            return fail(2, "订单不存在");
        }
        case "normal/feedback":
            // An empty or blank msg is rejected. system and emailphone may be empty.
            if (str(p, "msg").trim().isEmpty()) return fail(2, "反馈内容不能为空");
            feedback.add(j("system", str(p, "system"), "msg", str(p, "msg"), "emailphone", str(p, "emailphone"), "time", now));
            return ok().put("msg", "感谢您的反馈");
        default:
            return null;
        }
    }

    // ---- data helpers ----

    private JSONObject account(JSONObject u, String ticket) throws JSONException {
        // giftCount counts the cards whose owner is this user. couponCount counts unused (status
        // 0) orders only.
        int cardsOwned = 0;
        for (Long owner : cardOwners.values()) if (owner == u.getLong("id")) cardsOwned++;
        return ok().put("userId", u.getLong("id")).put("ticket", ticket).put("name", u.get("name")).put("phone", u.get("phone"))
                .put("balance", u.getDouble("balance")).put("moneySaved", 0).put("active", u.optBoolean("active", true)).put("couponCount", ordersOf(u, 0).size())
                .put("postOrderCount", 0).put("lotteryCount", 0).put("integral", 0).put("giftCount", cardsOwned);
    }

    /**
     * Keeps list order, so recently paid orders come first and seeded ones keep their order.
     */
    private List<JSONObject> ordersOf(JSONObject u, int status) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : orders) if (o.getLong("user") == u.getLong("id") && o.getInt("status") == status) out.add(o);
        return out;
    }

    private JSONObject newUser(String name, String phone) throws JSONException {
        // The id follows from the number of users: with 4 users the next one gets 10005. balance
        // starts as the string "0.00".
        JSONObject u = j("id", 10001L + users.length(), "name", name, "phone", phone, "balance", "0.00");
        users.put(u);
        return u;
    }

    private String issue(JSONObject u) throws JSONException {
        // Setting the top bit makes the value negative, so toHexString always gives 16 hex digits.
        String t = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        tickets.put(t, u.getLong("id"));
        return t;
    }

    private Set<String> favs(JSONObject u) throws JSONException {
        // Creates the user's set the first time it is asked for.
        if (!favorites.containsKey(u.getLong("id"))) favorites.put(u.getLong("id"), new TreeSet<String>());
        return favorites.get(u.getLong("id"));
    }

    private JSONObject movie(long id) throws JSONException {
        JSONObject m = find(data.getJSONArray("movies"), "id", id);
        // Current movies are searched first, then coming ones.
        return m != null ? m : find(data.getJSONArray("coming"), "id", id);
    }

    private String poster(long id) {
        return base + "img/poster/" + id + ".png";
    }

    /** The movie's first max stills (movie/detailinfo previews 5: the app shows 4 thumbs and, past them, a "more" tile). */
    private JSONArray stills(JSONObject m, int max) throws JSONException {
        JSONArray out = new JSONArray();
        // Still i of movie 101 is img/still/101_i.png, with thumb 101_i_s.png. Both go to the
        // placeholder.
        for (int i = 0; i < Math.min(max, m.getInt("stills")); i++) {
            String img = base + "img/still/" + m.getLong("id") + "_" + i;
            out.put(j("img", img + ".png", "thumb", img + "_s.png"));
        }
        return out;
    }

    /**
     * u must not be null. The first comment by this user on the movie is returned.
     */
    private JSONObject ownComment(long mid, JSONObject u) throws JSONException {
        for (JSONObject x : comments) if (x.getLong("movie") == mid && x.getLong("user") == u.getLong("id")) return x;
        return null;
    }

    private JSONObject movieL(JSONObject m, long city) throws JSONException {
        Set<Long> cs = new HashSet<Long>();
        int today = 0;
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject s = schedules.getJSONObject(i);
            // Only schedules of this movie at cinemas in the city count. Each schedule's cinema
            // must exist in cinemas.
            if (s.getLong("movie") != m.getLong("id") || find(cinemas, "id", s.getLong("cinema")).getLong("city") != city) continue;
            cs.add(s.getLong("cinema"));
            // Adds every time of those schedules, past ones included. cinemaCount counts distinct
            // cinemas.
            today += s.getJSONArray("times").length();
        }
        return j("id", m.getLong("id"), "cinemaCount", cs.size(), "todayScheduleNum", today, "duration", m.get("duration"),
                "flag", m.optInt("flag"), "tag", m.optInt("tag"), "status", m.has("section") ? 3 : 1, "name", m.get("name"),
                "img", poster(m.getLong("id")), "rating", m.optString("rating", ""), "actor", m.get("actor"),
                "showTime", m.get("showtime"), "desc", m.get("tips"));
    }

    private List<JSONObject> sessions(long cinema, long movie) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject s = schedules.getJSONObject(i);
            // movie 0 or less selects every schedule at the cinema.
            if (s.getLong("cinema") == cinema && (movie <= 0 || s.getLong("movie") == movie)) out.add(s);
        }
        return out;
    }

    private long planId(JSONObject s, int day, int t) throws JSONException {
        // Schedule index 2, day 0, time 1 gives 10201. The scheme holds while a schedule has fewer
        // than 10 times.
        return 10000 + indexOf(schedules, s) * 100 + day * 10 + t;
    }

    private JSONObject plan(long id) throws JSONException {
        // The inverse of planId. For 10312: s = 312/100 = 3, d = 12/10 = 1, t = 2, which is
        // schedule 3, tomorrow, third time.
        int s = (int) (id - 10000) / 100, d = (int) (id % 100) / 10, t = (int) (id % 10);
        if (id < 10000 || s >= schedules.length() || d > 2) return null;
        JSONObject sc = schedules.getJSONObject(s);
        // A day above 2, or a schedule or time index past its list, gives null.
        if (t >= sc.getJSONArray("times").length()) return null;
        return j("id", id, "sc", sc, "start", at(d, sc.getJSONArray("times").getString(t)));
    }

    private JSONObject session(long planId) throws JSONException {
        // The planId must be valid, since plan() returning null is not handled here.
        JSONObject plan = plan(planId), sc = plan.getJSONObject("sc");
        long start = plan.getLong("start");
        int duration = movie(sc.getLong("movie")).getInt("duration");
        // endTime adds the movie's duration in minutes: 19:30 plus 120 gives 21:30. orderFlag is 1
        // only for times still ahead.
        return j("feature", sc.get("feature"), "duration", duration, "time", fmt("HH:mm", start), "endTime",
                fmt("HH:mm", start + duration * 60000L), "hallName", sc.get("hall"), "salePrice", sc.getDouble("price"),
                "cinemaPrice", sc.getDouble("cinemaPrice"), "orderFlag", start > System.currentTimeMillis() ? 1 : 0, "planId", planId);
    }

    private JSONObject cinemaJson(JSONObject c, long mid, JSONObject u) throws JSONException {
        long cid = c.getLong("id"), now = System.currentTimeMillis();
        int today = 0, left = 0;
        double min = Double.MAX_VALUE;
        Set<Long> movies = new HashSet<Long>();
        // With mid 0 this covers all schedules of the cinema. Each time counts once toward today,
        // and toward left if it is still ahead today.
        for (JSONObject s : sessions(cid, mid)) {
            JSONArray times = s.getJSONArray("times");
            movies.add(s.getLong("movie"));
            min = Math.min(min, s.getDouble("price"));
            for (int t = 0; t < times.length(); t++) {
                today++;
                if (at(0, times.getString(t)) > now) left++;
            }
        }
        boolean tuan = false;
        // hasTuan is 1 when any deal lists this cinema.
        for (int i = 0; i < deals.length(); i++) tuan |= has(deals.getJSONObject(i).getJSONArray("cinemas"), cid);
        return j("id", cid, "name", c.get("name"), "addr", c.get("addr"), "phone", c.get("phone"), "lng", c.getInt("lng"),
                "lat", c.getInt("lat"), "districtName", c.get("district"), "todaySchedule", today, "todayMovie", movies.size(),
                "leftDesc", mid <= 0 ? "" : left > 0 ? "今天还有" + left + "场" : "今天场次已结束", "hasTuan", tuan ? 1 : 0,
                "hasSeat", 1, "hasCollect", u != null && favs(u).contains("" + cid) ? 1 : 0,
                "priceDesc", min == Double.MAX_VALUE ? "" : "¥" + (int) min + "起");
    }

    private JSONArray layout(JSONObject plan) throws JSONException {
        JSONObject sc = plan.getJSONObject("sc");
        // The cinema maps each hall name to a key in data's "halls", and that key names the layout
        // rows.
        String key = find(cinemas, "id", sc.getLong("cinema")).getJSONObject("halls").getString(sc.getString("hall"));
        return data.getJSONObject("halls").getJSONArray(key);
    }

    /** Layout rows: O seat, X sold seat, C couple seat (pairs), _ no seat. seatNo = row * 100 + seat number. */
    private JSONObject seatMap(JSONObject plan, Map<String, String> labels) throws JSONException {
        // Seat numbers count only real seats, so '_' gaps do not shift them, while graphColNo
        // keeps the raw column. Row 3 "_OO" gives seat 301 at column 1 and 302 at column 2,
        // labelled "3排1座" and "3排2座". The map also fills labels as a side output, and seats are
        // keyed by row index from "0".
        JSONArray layout = layout(plan);
        JSONObject seats = new JSONObject();
        for (int r = 0; r < layout.length(); r++) {
            String row = layout.getString(r);
            JSONArray list = new JSONArray();
            for (int c = 0, n = 0; c < row.length(); c++) {
                if (row.charAt(c) == '_') continue;
                String no = String.valueOf((r + 1) * 100 + ++n);
                labels.put(no, (r + 1) + "排" + n + "座");
                list.put(j("colNo", String.valueOf(n), "rowNo", String.valueOf(r + 1), "graphColNo", c, "graphRowNo", r,
                        "seatType", row.charAt(c) == 'C' ? 2 : 1, "seatStatus", taken(plan.getLong("id"), no, layout) ? 1 : 0, "seatNo", no));
            }
            seats.put(String.valueOf(r), list);
        }
        return seats;
    }

    private boolean taken(long planId, String no, JSONArray layout) throws JSONException {
        // "305" gives row index 2 and seat 5.
        int r = Integer.parseInt(no) / 100 - 1, n = Integer.parseInt(no) % 100;
        // With gaps stripped, the nth character is the nth seat, matching seatMap's numbering.
        String row = layout.getString(r).replace("_", "");
        if (row.charAt(n - 1) == 'X') return true;
        for (JSONObject o : pending) {
            // A seat is held by an order for the same plan that lists it and that is either
            // unexpired or paid (has status).
            if (o.optLong("plan") == planId && has(o.getJSONArray("seatNos"), Long.parseLong(no))
                    && (o.getLong("expire") > System.currentTimeMillis() || o.has("status"))) return true;
        }
        return false;
    }

    private JSONObject pendingOf(JSONObject u, long id) throws JSONException {
        // Only the caller's own unpaid orders are found.
        for (JSONObject o : pending) if (o.getLong("id") == id && o.getLong("user") == u.getLong("id") && !o.has("status")) return o;
        return null;
    }

    private JSONObject payInfo(JSONObject u, long dealId, double total) throws JSONException {
        JSONObject best = null;
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cardJson(i, dealId, total);
            // Picks the owned, usable card with the largest worth. A tie keeps the earlier card.
            if (owns(u, i) && c.getBoolean("canUse")
                    && (best == null || c.getDouble("worth") > best.getDouble("worth"))) best = c;
        }
        // needCheck is 1 exactly when the balance is above 0, which is the same condition plan/pay
        // and orderpay use to demand the check code.
        return ok().put("needCheck", u.getDouble("balance") > 0 ? 1 : 0).put("balance", u.getDouble("balance"))
                .put("giftcard", best).put("paymodes", data.getJSONArray("paymodes"));
    }

    private boolean owns(JSONObject u, int card) throws JSONException {
        Long owner = cardOwners.get(cards.getJSONObject(card).getString("code"));
        return owner != null && owner == u.getLong("id");
    }

    private JSONObject cardJson(int i, long dealId, double price) throws JSONException {
        JSONObject c = cards.getJSONObject(i);
        JSONArray ds = c.getJSONArray("deals");
        // Usable when the price reaches the card's minimum and the card either lists no deals or
        // lists this one.
        boolean canUse = price >= c.getDouble("min") && (ds.length() == 0 || has(ds, dealId));
        // giftcardid 5001+index is the id plan/pay matches to spend the card. It expires at 23:59
        // on the day "days" from today.
        return j("giftcardid", 5001L + i, "canUse", canUse, "condition", c.get("condition"),
                "expiredTime", at(c.getInt("days"), "23:59"), "worth", c.getString("worth"));
    }

    private JSONObject dealJson(JSONObject d, long cinemaId) throws JSONException {
        JSONArray biz = new JSONArray(), cs = d.getJSONArray("cinemas");
        String cinemaName = "";
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = find(cinemas, "id", cs.getLong(i));
            // The first listed cinema names the deal unless the requested cinema appears later in
            // the list, in which case its name wins.
            if (c.getLong("id") == cinemaId || cinemaName.isEmpty()) cinemaName = c.getString("name");
            biz.put(j("id", c.get("id"), "title", c.get("name"), "phone", c.get("phone"), "address", c.get("addr"),
                    "bizname", c.get("name"), "loc", c.get("lng") + "," + c.get("lat"), "areas", new JSONArray().put(c.get("district"))));
        }
        long now = System.currentTimeMillis(), id = d.getLong("id");
        return j("did", id, "price", d.get("price"), "value", d.get("value"), "cata", 1, "type", 1, "solds", d.get("solds"),
                "othersitecode", 0, "status", 1, "personalfloor", 1, "personalupper", 10, "img", base + "img/deal/" + id + ".png",
                "thumbnail", base + "img/deal/" + id + "_s.png", "url", base + "page/deal?id=" + id, "start", at(-10, "00:00"),
                "end", at(d.getInt("days"), "23:59"), "now", now, "title", d.get("title"), "name", d.get("name"),
                "cinemaname", cinemaName, "consumerTips", d.get("consumerTips"), "sharetext", d.get("sharetext"),
                "setMeal", d.get("setMeal"), "flashPost", 0, "expiredRefund", 1, "fakeRefund", 0, "foreRefund", 0,
                "daysRefund", 1, "catas", new JSONArray().put(1), "business", biz);
    }

    /** An order as kept in the list: seat orders get e-tickets, deal orders their coupon codes. */
    private JSONObject madeOrder(JSONObject x) throws JSONException {
        // Changes and returns the same object. An existing id is kept, otherwise the next one is
        // taken.
        x.put("id", x.has("id") ? x.getLong("id") : nextId++);
        if (x.getInt("source") == 0) {
            JSONObject d = find(deals, "id", x.getLong("deal"));
            JSONArray pwd = new JSONArray();
            // Each coupon of a deal order gets couponId orderId*10+i and an 8-digit key. Order
            // 880001 with count 2 gets 8800010 and 8800011.
            for (int i = 0; i < x.getInt("count"); i++) {
                pwd.put(j("couponId", x.getLong("id") * 10 + i, "key", String.valueOf(10000000 + random.nextInt(90000000)),
                        "value", d.getString("price"), "expiredtime", at(d.getInt("days"), "23:59")));
            }
            return x.put("coupons", pwd);
        }
        if (!x.has("etickets")) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            // Both e-tickets carry the same six-digit code: the QR value embeds it, and the type 2
            // entry is the bare pickup code.
            x.put("etickets", new JSONArray().put(j("type", 1, "name", "二维码", "value", "MT" + x.get("id") + "-QR-" + code))
                    .put(j("type", 2, "name", "取票码", "value", code)));
        }
        // A seeded seat string such as "3排4座 3排5座" is split into one entry per seat.
        if (x.get("seats") instanceof String) x.put("seats", new JSONArray(x.getString("seats").split(" ")));
        return x;
    }

    private JSONObject orderJson(JSONObject o) throws JSONException {
        if (o.getInt("source") == 0) {
            JSONObject d = find(deals, "id", o.getLong("deal"));
            return j("dealid", d.getLong("id"), "source", 0, "expiretime", at(d.getInt("days"), "23:59"), "sitecodetype", 1,
                    "buyEnable", 1, "coupontitle", d.get("title"), "couponPwd", o.getJSONArray("coupons"));
        }
        JSONObject c = find(cinemas, "id", o.getLong("cinema")), m = movie(o.getLong("movie"));
        JSONArray seats = o.getJSONArray("seats"), et = o.getJSONArray("etickets");
        // join writes JSON-quoted strings, so the quotes are removed: ["3排4座","3排5座"] becomes
        // "3排4座 3排5座".
        String seatInfo = seats.join(" ").replace("\"", ""), code = "";
        // ticketCode is the value of the last e-ticket that is not a QR code, which for
        // madeOrder's orders is the pickup code.
        for (int i = 0; i < et.length(); i++) if (et.getJSONObject(i).getInt("type") != 1) code = et.getJSONObject(i).getString("value");
        long start = o.getLong("start");
        int status = o.getInt("status");
        // dealId is the planId for reserved orders. Orders without a plan, such as the ones
        // addSeatOrders makes, use their own id.
        return j("orderId", o.getLong("id"), "source", o.getInt("source"), "dealId", o.optLong("plan", o.getLong("id")), "cinemaName", c.get("name"),
                "movieName", m.get("name"), "showTime", fmt("yyyy-MM-dd HH:mm", start), "status", status,
                "statusText", status == 0 ? "未使用" : "已使用", "seatInfo", seatInfo,
                "showInfo", fmt("M月d日 ", start) + week(start) + " " + fmt("HH:mm", start) + " " + o.get("hall"),
                "ticketCode", code, "refundInfo", "电影票一经售出，不退不换", "cinemaInfo", c.get("name") + "\n" + c.get("addr")
                + "\n" + c.get("phone"), "tip", "请提前15分钟凭取票码到影院自助取票机取票", "refundable", 0,
                "seatCount", seats.length(), "totalPrice", o.getDouble("price"), "expireTime", start, "etickets", et,
                "seatdetail", o.get("hall") + " " + seatInfo + "\n取票码：[[]]");
    }

    // ---- plain helpers ----

    private JSONObject captcha(JSONObject o) throws JSONException {
        // A four-digit code from 1000 to 9999 under a new key. The code is kept both in captchas
        // for login and in lastCaptcha.
        String key = "K" + Math.abs(random.nextLong()), code = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(key, code);
        lastCaptcha = code;
        int w = 60, h = 24;
        int[] px = new int[w * h];
        // A light background with roughly one pixel in 12 set to a darker noise colour.
        for (int i = 0; i < px.length; i++) px[i] = random.nextInt(12) == 0 ? 0xB0B8C8 : 0xEEF2F7;
        for (int k = 0; k < 4; k++) {
            for (int b = 0; b < 15; b++) {
                if (FONT[code.charAt(k) - '0'].charAt(b) != '1') continue;
                // Digit k is drawn with its left edge at x = 6+13k and its top at y = 4, in 9×15
                // px. The last digit ends at x 53 and y 18, inside the 60×24 image.
                for (int dy = 0; dy < 3; dy++) for (int dx = 0; dx < 3; dx++) px[(4 + b / 3 * 3 + dy) * w + 6 + k * 13 + b % 3 * 3 + dx] = 0x1F3A93;
            }
        }
        return o.put("codeKey", key).put("codeData", Base64.getEncoder().encodeToString(png(w, h, px)));
    }

    /**
     * Each scanline starts with PNG filter type 0 (none), followed by R, G and B taken from
     * 0xRRGGBB. write() keeps only the low 8 bits of each shifted value.
     */
    private static byte[] png(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(px[y * w + x] >> 16);
                    raw.write(px[y * w + x] >> 8);
                    raw.write(px[y * w + x]);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            // DeflaterOutputStream writes a zlib stream, which is the form PNG's IDAT data takes.
            DeflaterOutputStream def = new DeflaterOutputStream(z);
            def.write(raw.toByteArray());
            def.close();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(hdr);
            ihdr.writeInt(w);
            ihdr.writeInt(h);
            // Bit depth 8 and colour type 2 (truecolour RGB), with compression, filter and
            // interlace methods all 0.
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", hdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        // As PNG requires, each chunk is its length, its type, its data, and then a CRC over type
        // and data.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        d.writeInt(body.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body
                + "<p style='color:#888'>（模拟服务器页面）</p></body></html>";
    }

    /**
     * Takes alternating key/value arguments, and every key must be a String. With org.json, a null
     * value leaves the key out.
     */
    private static JSONObject j(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok() throws JSONException {
        return j("succ", 1);
    }

    /**
     * Wraps the checked JSONException so fail() can be used in expressions without a throws
     * clause.
     */
    private static JSONObject fail(int code, String msg) {
        try {
            return j("succ", code, "msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
        // Compares string forms, so a numeric id 10001 in the data matches 10001L, and a phone
        // given as a string matches too.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(key).equals(String.valueOf(value))) return a.getJSONObject(i);
        return null;
    }

    private static int indexOf(JSONArray a, JSONObject x) throws JSONException {
        // Compares by identity, so x must be an element of a.
        for (int i = 0; ; i++) if (a.getJSONObject(i) == x) return i;
    }

    /**
     * Compares as numbers, so an array [1, 2] matches 2L.
     */
    private static boolean has(JSONArray a, long value) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getLong(i) == value) return true;
        return false;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads byte by byte to the end of the stream and decodes the whole as UTF-8.
        for (int b; (b = in.read()) >= 0; ) buf.write(b);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            // A piece with no '=', or with '=' first, is skipped. Names and values are
            // URL-decoded, so '+' becomes a space, and a later duplicate key overwrites an earlier
            // one.
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static String str(Map<String, String> p, String key) {
        // A missing key reads as an empty string, so callers can call equals and trim without null
        // checks.
        return p.get(key) == null ? "" : p.get(key);
    }

    private static long num(Map<String, String> p, String key) {
        // Truncates toward zero, so "12.9" gives 12. A missing or non-numeric value gives 0.
        return (long) dbl(p, key);
    }

    private static double dbl(Map<String, String> p, String key) {
        try {
            // Surrounding spaces are ignored. A missing or non-numeric value gives 0 instead of
            // throwing.
            return Double.parseDouble(str(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** register sends code and password as Base64 (with a newline); a value that is not Base64 stays as it is. */
    private static String unb64(String s) {
        try {
            // The MIME decoder skips line breaks, which the basic decoder would reject.
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Local midnight plus day days, then the hour and minute taken from "HH:mm". For example,
     * at(1, "19:30") is tomorrow at 19:30, and a negative day goes backward across month ends.
     */
    private static long at(int day, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        return c.getTimeInMillis();
    }

    private static String fmt(String pattern, long t) {
        // A new formatter on every call, with the China locale and the JVM's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static String week(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the seven
        // characters. Monday, 2, gives "周一".
        return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
