// Stands in for the app's backend (the server behind app/api2 and feature/http), which can't be
// had here: a small HTTP server on 127.0.0.1 with in-memory state. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    /** Codes in the response envelope {"code", "msg", "data"}. */
    public static final int CODE_OK = 200;
    /** Not logged in: no token, an unknown one or an expired one. */
    public static final int CODE_TOKEN_FAIL = 401;
    /** The pre-login accessToken is missing or unknown (the app then fetches a new one). */
    public static final int CODE_ACCESS_TOKEN = 10001;
    public static final int CODE_BAD_PARAM = 10002;
    /** The nickname is held by another user. */
    public static final int CODE_EXISTS = 10003;
    /** No captcha was sent to this phone, or it has expired or been used. */
    public static final int CODE_CAPTCHA_EXPIRED = 11101;
    public static final int CODE_CAPTCHA_WRONG = 11102;

    /** The header that carries the user's token. */
    public static final String TOKEN_HEADER = "token";

    static final long ACCESS_TOKEN_TTL = 30 * 60 * 1000L;
    static final long CAPTCHA_TTL = 5 * 60 * 1000L;
    static final long TOKEN_TTL = 30L * 24 * 60 * 60 * 1000L;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** accessToken -> expiry */
    private final Map<String, Long> accessTokens = new HashMap<>();
    /** "areaCode mobile" -> captcha */
    private final Map<String, Captcha> captchas = new HashMap<>();
    /** "areaCode mobile" -> user */
    final Map<String, User> users = new HashMap<>();
    private int refreshes;
    /** token -> session */
    private final Map<String, Session> sessions = new HashMap<>();
    /** switch type -> value (1 on, 0 off); type 1 is the publish switch */
    private final Map<Integer, Integer> switches = new HashMap<>();
    private int nextUserId = 10001;

    static class Captcha {
        String code;
        long expireAt;
        String openId;
        int thirdType;
    }

    static class User {
        int userId;
        String uuid;
        String areaCode;
        String mobile;
        String nickName;
        Integer sex;
        String headImg;
        String birthday;
        String islandName;
        String openId;
        int thirdType;
        long registeredTime;
        Set<Integer> following = new HashSet<>();
        int teenagerStatus;
        int groupOwnerPower;
        /** Letter switches, 1 on: from fans, anonymous letters, relieve (worries) letters. */
        int[] letterSetting = {1, 1, 1};
        int shells;
        int starfish;
        /** The user asked to close the account. */
        boolean cancelMarked;
        /** Each user starts with stamps of two speeds. */
        java.util.List<Stamp> stamps = new ArrayList<>(java.util.List.of(
                new Stamp("1", "海鸥邮票", 12, 3), new Stamp("2", "快船邮票", 0, 1)));
        String teenagerPassword;
        int published;
        /** 1 shows the face on the user's imagery, 0 masks it. */
        int faceShow = 1;
    }

    /** StampDetail {id, name, deliveryHours, size (how many are left)}. */
    static class Stamp {
        String id;
        String name;
        int deliveryHours;
        int size;

        Stamp(String id, String name, int deliveryHours, int size) {
            this.id = id;
            this.name = name;
            this.deliveryHours = deliveryHours;
            this.size = size;
        }
    }

    static class Letter {
        String id;
        User sender;
        User receiver;
        String content;
        long sendTime;
        long deliveryTime;
    }

    final java.util.List<Letter> letters = new ArrayList<>();

    /** RechargeSkuBean {rechargeId, amount, price}: shells (rechargeType 1) and starfish (3). */
    static class Sku {
        final String rechargeId;
        final int amount;
        final String price;

        Sku(String rechargeId, int amount, String price) {
            this.rechargeId = rechargeId;
            this.amount = amount;
            this.price = price;
        }
    }

    static final java.util.List<Sku> SHELL_SKUS = java.util.List.of(new Sku("shell60", 60, "6"), new Sku("shell300", 300, "30"));
    static final java.util.List<Sku> STARFISH_SKUS = java.util.List.of(new Sku("starfish10", 10, "12"));

    /** An order waits until the pay channel reports it paid (completePayments), then credits the balance. */
    static class Order {
        String orderNo;
        User user;
        Sku sku;
        int rechargeType;
        boolean paid;
    }

    private final java.util.List<Order> orders = new ArrayList<>();

    static class Post {
        String id;
        User author;
        String islandId;
        String topicId;
        String content;
        com.google.gson.JsonElement pictureList;
    }

    final java.util.List<Post> posts = new ArrayList<>();

    static class Session {
        User user;
        String secret;
        long expireAt;
    }

    /** An endpoint kept in a part's own file (the *Endpoints classes here): it answers for the logged-in user. */
    interface Endpoint {
        JsonObject answer(User user, Map<String, String> query, JsonObject body);
    }

    /** "METHOD path" -> endpoint, filled by the parts' files (one register line each below). */
    final Map<String, Endpoint> endpoints = new HashMap<>();

    /** The pictures uploaded so far, served at picture/<key>. */
    UploadEndpoints uploads;

    public BackendServer() {
        switches.put(1, 1);
        // each part's endpoints:
        StoreEndpoints.register(this);
        MediaEndpoints.register(this);
        IslandEndpoints.register(this);
        PostEndpoints.register(this);
        GrowthEndpoints.register(this);
        SeaEndpoints.register(this);
        LetterEndpoints.register(this);
        PostcardEndpoints.register(this);
        ImEndpoints.register(this);
        TopicIslandEndpoints.register(this);
        MessageEndpoints.register(this);
        AccountEndpoints.register(this);
        UploadEndpoints.register(this);
        NightTalkEndpoints.register(this);
        ScenesEndpoints.register(this);
        ScenesDiscoverEndpoints.register(this);
        ResonanceEndpoints.register(this);
        HomeEndpoints.register(this);
        MemoirEndpoints.register(this);
        JobsEndpoints.register(this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The captcha last sent to this phone (area code 86), or null; there is no SMS. */
    /** How many token refreshes the app asked for. */
    public synchronized int refreshCount() {
        return refreshes;
    }

    /** Whether the user of this phone (area code 86) asked to close the account. */
    public synchronized boolean cancelMarked(String mobile) {
        User user = users.get("86 " + mobile);
        return user != null && user.cancelMarked;
    }

    /** What a pay channel's notice does: every order still waiting is paid and its amount credited. */
    public synchronized void completePayments() {
        for (Order order : orders) {
            if (order.paid) continue;
            order.paid = true;
            if (order.rechargeType == 3) order.user.starfish += order.sku.amount;
            else order.user.shells += order.sku.amount;
        }
    }

    /** The orders made so far and how many of them are paid, e.g. "2 0". */
    public synchronized String orderCount() {
        int paid = 0;
        for (Order order : orders) if (order.paid) paid++;
        return orders.size() + " " + paid;
    }

    /** The texts of the posts on an island (or topic), oldest first. */
    public synchronized java.util.List<String> postsOn(String islandOrTopicId) {
        java.util.List<String> found = new ArrayList<>();
        for (Post post : posts) {
            if (islandOrTopicId.equals(post.islandId) || islandOrTopicId.equals(post.topicId)) {
                found.add(post.content);
            }
        }
        return found;
    }

    public String lastCaptcha(String mobile) {
        return lastCaptcha("86", mobile);
    }

    public synchronized String lastCaptcha(String areaCode, String mobile) {
        Captcha captcha = captchas.get(areaCode + " " + mobile);
        return captcha == null ? null : captcha.code;
    }

    /** Sets what bootstrap/switch/get answers for a switch type. */
    public synchronized void setSwitch(int type, int value) {
        switches.put(type, value);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    // ===== request handling =====

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("picture/")) {
                byte[] picture;
                synchronized (this) {
                    picture = uploads.picture(path.substring("picture/".length()));
                }
                if (picture == null) send(exchange, 404, "{}");
                else send(exchange, 200, "application/octet-stream", picture);
                return;
            }
            JsonObject body = readBody(exchange);
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            JsonObject answer;
            synchronized (this) {
                answer = route(method, path, query, body, token);
            }
            if (answer == null) {
                send(exchange, 404, "{}");
            } else {
                send(exchange, 200, gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, gson.toJson(envelope(500, String.valueOf(e), null)));
        } finally {
            exchange.close();
        }
    }

    /** Null for an unknown path or a wrong method (HTTP 404). */
    private JsonObject route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        switch (method + " " + path) {
            case "GET user/accessToken/get": return accessToken();
            case "GET user/captcha/send": return sendCaptcha(query);
            case "POST user/captcha/checkAndlogin": return checkAndLogin(body);
            case "GET user/nickname/check": return checkNickname(query, token);
            case "GET bootstrap/switch/get": return getSwitch(query);
            case "GET user/token/refresh": case "GET user/info/get": case "POST user/info/fill/v2":
            case "GET bootstrap/initLoad/v2": case "GET user/logout":
            case "POST teenager/set/password":
            case "GET user/account/cancel/mark":
            case "GET letter/setting": case "GET letter/setting/update":
            case "GET pay/recharge/list": case "GET pay/recharge/list/starfish":
            case "GET pay/type/list": case "GET order/create":
            case "POST group/island/posts/publish/v2":
            case "GET letter/stamp/my":
                break;
            default:
                if (!endpoints.containsKey(method + " " + path)) return null;
        }
        // the rest needs a logged-in user, known by the token header
        Session session = session(token);
        if (session == null) {
            return envelope(CODE_TOKEN_FAIL, "登录已失效，请重新登录", null);
        }
        Endpoint endpoint = endpoints.get(method + " " + path);
        if (endpoint != null) return endpoint.answer(session.user, query, body);
        switch (path) {
            case "user/token/refresh": return refreshToken(token, session);
            case "user/info/get": return ok(userInfo(session.user, token, session));
            case "user/info/fill/v2": return fillInfo(session, token, body);
            case "bootstrap/initLoad/v2": return initLoad(session.user);
            case "teenager/set/password": return setTeenagerPassword(session.user, body);
            case "user/account/cancel/mark":
                session.user.cancelMarked = true;
                return ok(null);
            case "letter/stamp/my": return ok(gson.toJsonTree(session.user.stamps));
            case "letter/setting": return ok(letterSetting(session.user));
            case "pay/recharge/list": return ok(gson.toJsonTree(SHELL_SKUS));
            case "pay/recharge/list/starfish": return ok(gson.toJsonTree(STARFISH_SKUS));
            case "pay/type/list": return ok(JsonParser.parseString("[{\"type\":3,\"name\":\"支付宝\"},{\"type\":2,\"name\":\"微信支付\"}]"));
            case "order/create": return createOrder(session.user, query);
            case "group/island/posts/publish/v2": return publishPost(session.user, body);
            case "letter/setting/update": return updateLetterSetting(session.user, query);
            default:
                sessions.remove(token);
                return ok(null);
        }
    }

    private JsonObject accessToken() {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, now() + ACCESS_TOKEN_TTL);
        return ok(gson.toJsonTree(accessToken));
    }

    private JsonObject sendCaptcha(Map<String, String> query) {
        if (!validAccessToken(query.get("accessToken"))) {
            return envelope(CODE_ACCESS_TOKEN, "accessToken无效", null);
        }
        String mobile = query.get("mobile");
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return envelope(CODE_BAD_PARAM, "请输入正确的手机号", null);
        }
        Captcha captcha = new Captcha();
        captcha.code = String.format("%06d", random.nextInt(1000000));
        captcha.expireAt = now() + CAPTCHA_TTL;
        captcha.openId = query.get("openId");
        captcha.thirdType = intOf(query.get("thirdType"), 0);
        captchas.put(areaCode(query.get("areaCode")) + " " + mobile, captcha);
        // A test server hands the code back: the app shows it in debug builds (debugCode).
        return ok(gson.toJsonTree(captcha.code));
    }

    /** Body: LoginCheckCode {captcha, areaCode, type, openId, mobile, accessToken, thirdType}. */
    private JsonObject checkAndLogin(JsonObject body) {
        if (!validAccessToken(str(body, "accessToken"))) {
            return envelope(CODE_ACCESS_TOKEN, "accessToken无效", null);
        }
        String mobile = str(body, "mobile");
        String areaCode = areaCode(str(body, "areaCode"));
        String key = areaCode + " " + mobile;
        Captcha captcha = captchas.get(key);
        if (captcha == null || captcha.expireAt < now()) {
            captchas.remove(key);
            return envelope(CODE_CAPTCHA_EXPIRED, "验证码已失效，请重新获取", null);
        }
        if (!captcha.code.equals(str(body, "captcha"))) {
            return envelope(CODE_CAPTCHA_WRONG, "验证码错误", null);
        }
        captchas.remove(key);
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.userId = nextUserId++;
            user.uuid = UUID.randomUUID().toString();
            user.areaCode = areaCode;
            user.mobile = mobile;
            user.registeredTime = now();
            users.put(key, user);
        }
        String openId = str(body, "openId") != null ? str(body, "openId") : captcha.openId;
        if (openId != null && !openId.isEmpty()) {
            user.openId = openId;
            user.thirdType = body.has("thirdType") ? intOf(str(body, "thirdType"), 0) : captcha.thirdType;
        }
        Session session = new Session();
        session.user = user;
        session.secret = UUID.randomUUID().toString().replace("-", "");
        session.expireAt = now() + TOKEN_TTL;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);

        JsonObject resp = new JsonObject();
        resp.addProperty("userToken", token);
        resp.addProperty("userSecret", session.secret);
        resp.addProperty("bindedMobile", 1);
        resp.addProperty("filledInfo", filled(user) ? 1 : 2);
        resp.add("thirdLoginAccessToken", JsonNull.INSTANCE);
        resp.add("userInfo", userInfo(user, token, session));
        return ok(resp);
    }

    private JsonObject refreshToken(String token, Session session) {
        refreshes++;
        session.expireAt = now() + TOKEN_TTL;
        JsonObject data = new JsonObject();
        data.addProperty("userToken", token);
        data.addProperty("userSecret", session.secret);
        data.addProperty("expireTime", session.expireAt);
        return ok(data);
    }

    /** Body: LoginInfo {nickName, sex, headImg, birthday, islandName}; absent fields stay. */
    private JsonObject fillInfo(Session session, String token, JsonObject body) {
        User user = session.user;
        String nickName = str(body, "nickName");
        if (nickName != null && nickName.trim().isEmpty()) {
            return envelope(CODE_BAD_PARAM, "昵称不能为空", null);
        }
        if (nickName != null && nickNameHolder(nickName) != null && nickNameHolder(nickName) != user) {
            return envelope(CODE_EXISTS, "昵称已被使用", null);
        }
        if (nickName != null) user.nickName = nickName;
        if (str(body, "sex") != null) user.sex = intOf(str(body, "sex"), 0);
        if (str(body, "headImg") != null) user.headImg = str(body, "headImg");
        if (str(body, "birthday") != null) user.birthday = str(body, "birthday");
        if (str(body, "islandName") != null) user.islandName = str(body, "islandName");
        return ok(userInfo(user, token, session));
    }

    /** Body: TeenagerModeBody {password, status}: 1 sets the password and turns the mode on, 0 turns it off with it. */
    private JsonObject setTeenagerPassword(User user, JsonObject body) {
        String password = str(body, "password");
        if (password == null || !password.matches("\\d{4}")) {
            return envelope(CODE_BAD_PARAM, "请输入4位数字密码", null);
        }
        if (intOf(str(body, "status"), 1) == 1) {
            user.teenagerPassword = password;
            user.teenagerStatus = 1;
        } else if (!password.equals(user.teenagerPassword)) {
            return envelope(CODE_BAD_PARAM, "密码错误", null);
        } else {
            user.teenagerStatus = 0;
        }
        return ok(null);
    }

    User userOf(String uuid) {
        for (User user : users.values()) {
            if (user.uuid.equals(uuid)) return user;
        }
        return null;
    }

    /** Body: LetterCacheBody {receiverUuid, content, stampId, ...}; a stamp of the sender's is used up. */
    JsonObject sendLetter(User sender, JsonObject body) {
        User receiver = null;
        for (User user : users.values()) {
            if (user.uuid.equals(str(body, "receiverUuid"))) receiver = user;
        }
        if (receiver == null || receiver == sender) {
            return envelope(CODE_BAD_PARAM, "请选择岛友后写信", null);
        }
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return envelope(CODE_BAD_PARAM, "信件不能为空哦", null);
        }
        Stamp stamp = null;
        for (Stamp own : sender.stamps) {
            if (own.id.equals(str(body, "stampId")) && own.size > 0) stamp = own;
        }
        if (stamp == null) {
            return envelope(CODE_BAD_PARAM, "邮票不足", null);
        }
        stamp.size--;
        Letter letter = new Letter();
        letter.id = String.valueOf(letters.size() + 1);
        letter.sender = sender;
        letter.receiver = receiver;
        letter.content = content;
        letter.sendTime = now();
        letter.deliveryTime = letter.sendTime + stamp.deliveryHours * 3600_000L;
        letters.add(letter);
        return ok(letterDetail(letter, sender));
    }

    /** Body: PostPublishBody {islandId, topicId, content, pictureList, postsId}; a postsId edits the author's own post. */
    private JsonObject publishPost(User user, JsonObject body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return envelope(CODE_BAD_PARAM, "写点什么吧", null);
        }
        Post post = null;
        String postsId = str(body, "postsId");
        if (postsId != null) {
            for (Post each : posts) if (each.id.equals(postsId)) post = each;
            if (post == null || post.author != user) return envelope(CODE_BAD_PARAM, "帖子不存在", null);
        } else {
            if (str(body, "islandId") == null && str(body, "topicId") == null) {
                return envelope(CODE_BAD_PARAM, "请选择岛屿或话题", null);
            }
            post = new Post();
            post.id = String.valueOf(posts.size() + 1);
            post.author = user;
            post.islandId = str(body, "islandId");
            post.topicId = str(body, "topicId");
            posts.add(post);
            user.published++;
        }
        post.content = content;
        post.pictureList = body.get("pictureList");
        return ok(null);
    }

    /** OrderMetaBean: the pay channel's request for a new order (payType 2 WeChat, 3 Alipay). */
    private JsonObject createOrder(User user, Map<String, String> query) {
        int rechargeType = intOf(query.get("rechargeType"), 1);
        Sku sku = null;
        for (Sku each : rechargeType == 3 ? STARFISH_SKUS : SHELL_SKUS) {
            if (each.rechargeId.equals(query.get("rechargeId"))) sku = each;
        }
        int payType = intOf(query.get("payType"), 0);
        if (sku == null || (payType != 2 && payType != 3)) {
            return envelope(CODE_BAD_PARAM, "参数错误", null);
        }
        Order order = new Order();
        order.orderNo = "R" + (orders.size() + 1);
        order.user = user;
        order.sku = sku;
        order.rechargeType = rechargeType;
        orders.add(order);
        JsonObject meta = new JsonObject();
        if (payType == 3) {
            JsonObject aliPay = new JsonObject();
            aliPay.addProperty("queryResult", "out_trade_no=" + order.orderNo + "&total_amount=" + sku.price);
            meta.add("aliPay", aliPay);
        } else {
            JsonObject wechatPay = new JsonObject();
            wechatPay.addProperty("appid", "wx-stand-in");
            wechatPay.addProperty("prepayid", order.orderNo);
            wechatPay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wechatPay.addProperty("timestamp", String.valueOf(now() / 1000));
            meta.add("wechatPay", wechatPay);
        }
        return ok(meta);
    }

    /** LetterSettingEntity {receiveFansLetter, receiveAliasLetter, receiveRelieveLetter}. */
    private JsonObject letterSetting(User user) {
        JsonObject setting = new JsonObject();
        setting.addProperty("receiveFansLetter", user.letterSetting[0]);
        setting.addProperty("receiveAliasLetter", user.letterSetting[1]);
        setting.addProperty("receiveRelieveLetter", user.letterSetting[2]);
        return setting;
    }

    /** type 1 fans, 2 anonymous, 3 relieve letters; status 1 on, 0 off. */
    private JsonObject updateLetterSetting(User user, Map<String, String> query) {
        int type = intOf(query.get("type"), 0);
        int status = intOf(query.get("status"), -1);
        if (type < 1 || type > 3 || (status != 0 && status != 1)) {
            return envelope(CODE_BAD_PARAM, "参数错误", null);
        }
        user.letterSetting[type - 1] = status;
        return ok(null);
    }

    /** LetterPager of mailbox 1 (received, once delivered) or 2 (posted), newest first, after the letter timeStamp. */
    JsonObject letterList(User user, Map<String, String> query) {
        boolean received = intOf(query.get("mailbox"), 1) == 1;
        int after = intOf(query.get("timeStamp"), Integer.MAX_VALUE);
        int perPage = intOf(query.get("perPageCount"), 20);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int total = 0;
        boolean more = false;
        for (int i = letters.size() - 1; i >= 0; i--) {
            Letter letter = letters.get(i);
            boolean mine = received ? letter.receiver == user && letter.deliveryTime <= now() : letter.sender == user;
            if (!mine) continue;
            total++;
            if (Integer.parseInt(letter.id) >= after) continue;
            if (list.size() == perPage) {
                more = true;
                continue;
            }
            JsonObject info = new JsonObject();
            info.add("letter", letterDetail(letter, user));
            list.add(info);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalLetter", total);
        data.add("list", list);
        data.addProperty("hasMore", more ? 1 : 0);
        return ok(data);
    }

    JsonObject letterDetail(Letter letter, User reader) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", letter.id);
        detail.addProperty("content", letter.content);
        detail.addProperty("senderUuid", letter.sender.uuid);
        detail.addProperty("senderName", letter.sender.nickName);
        detail.addProperty("receiverUuid", letter.receiver.uuid);
        detail.addProperty("receiverName", letter.receiver.nickName);
        detail.addProperty("sendTime", letter.sendTime);
        detail.addProperty("deliveryTime", letter.deliveryTime);
        detail.addProperty("isWriter", letter.sender == reader);
        return detail;
    }

    /** 1: the nickname is held by another user, 2: it is free. */
    private JsonObject checkNickname(Map<String, String> query, String token) {
        String nickName = query.get("nickName");
        if (nickName == null || nickName.trim().isEmpty()) {
            return envelope(CODE_BAD_PARAM, "昵称不能为空", null);
        }
        User holder = nickNameHolder(nickName);
        Session session = session(token);
        boolean used = holder != null && (session == null || session.user != holder);
        return ok(gson.toJsonTree(used ? 1 : 2));
    }

    /** SwitchStatus {type, value}. */
    private JsonObject getSwitch(Map<String, String> query) {
        int type = intOf(query.get("type"), 1);
        Integer value = switches.get(type);
        if (value == null) {
            return envelope(CODE_BAD_PARAM, "未知的开关类型", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("value", value);
        return ok(data);
    }

    /** HomeInitInfoBean: the user's follow counts and the drawing styles; no activities or member config yet. */
    private JsonObject initLoad(User user) {
        int beFollowed = 0;
        for (User other : users.values()) {
            if (other.following.contains(user.userId)) beFollowed++;
        }
        JsonObject followVo = new JsonObject();
        followVo.addProperty("followCount", user.following.size());
        followVo.addProperty("beFollowCount", beFollowed);
        followVo.addProperty("dynamicCount", user.published);
        JsonObject data = new JsonObject();
        data.add("followVo", followVo);
        data.add("activityVOList", gson.toJsonTree(new ArrayList<>()));
        data.add("drawConfig", MediaEndpoints.of(this).drawConfig());
        data.add("memberConfig", JsonNull.INSTANCE);
        return ok(data);
    }

    /** UserInfoBean of a user, with the session's token and secret. */
    JsonObject userInfo(User user, String token, Session session) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("uuid", user.uuid);
        info.addProperty("token", token);
        info.addProperty("tokenSecret", session.secret);
        info.addProperty("mobile", user.mobile);
        info.addProperty("nickName", user.nickName);
        info.addProperty("sex", user.sex);
        info.addProperty("headImg", user.headImg);
        info.addProperty("birthday", user.birthday);
        info.addProperty("islandName", user.islandName);
        info.addProperty("openId", user.openId);
        info.addProperty("status", 1);
        info.addProperty("bindedMobile", 1);
        info.addProperty("filledInfo", filled(user) ? 1 : 2);
        info.addProperty("registeredTime", user.registeredTime);
        info.addProperty("uniqueNo", String.valueOf(user.userId));
        info.addProperty("teenagerStatus", user.teenagerStatus);
        info.addProperty("groupOwnerPower", user.groupOwnerPower);
        info.addProperty("faceShow", user.faceShow);
        return info;
    }

    // ===== state helpers =====

    private boolean filled(User user) {
        return user.nickName != null && user.sex != null && user.sex > 0 && user.birthday != null;
    }

    private User nickNameHolder(String nickName) {
        for (User user : users.values()) {
            if (nickName.equals(user.nickName)) return user;
        }
        return null;
    }

    private Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session != null && session.expireAt < now()) {
            sessions.remove(token);
            return null;
        }
        return session;
    }

    private boolean validAccessToken(String accessToken) {
        Long expireAt = accessToken == null ? null : accessTokens.get(accessToken);
        return expireAt != null && expireAt >= now();
    }

    private static String areaCode(String areaCode) {
        return areaCode == null || areaCode.isEmpty() ? "86" : areaCode;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ===== envelope and wire =====

    JsonObject ok(JsonElement data) {
        return envelope(CODE_OK, "success", data);
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }

    static String str(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            try (InputStream in = exchange.getRequestBody()) {
                return readMultipart(in.readAllBytes(), type.substring(type.indexOf("boundary=") + "boundary=".length()));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // a form's fields, as a JSON object of strings
                JsonObject form = new JsonObject();
                parseQuery(text).forEach(form::addProperty);
                return form;
            }
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    /** A multipart body as {"files": [{name, filename, data (base64)}]}, one entry per file part. */
    private static JsonObject readMultipart(byte[] bytes, String boundary) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, split));
            if (!name.find() || name.group(3) == null) continue;
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject file = new JsonObject();
            file.addProperty("name", name.group(1));
            file.addProperty("filename", name.group(3));
            file.addProperty("data", java.util.Base64.getEncoder().encodeToString(data));
            files.add(file);
        }
        JsonObject body = new JsonObject();
        body.add("files", files);
        return body;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
