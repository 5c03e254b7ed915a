// The home island's endpoints of the backend stand-in (furniture shop and the user's furniture,
// what is installed in the house's rooms). See the "Island endpoints" section of README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IslandEndpoints {

    /** Not enough shells for a purchase (the shop then offers a recharge). */
    static final int CODE_NO_BALANCE = 13101;

    /** A product of the furniture shop: FurnitureInfo {id, name, virtualCoin} in FurnitureCategory {id, name, weight}. */
    static final class Product {
        final String id;
        final String name;
        final int coin;
        final int category;
        final String categoryName;
        final int scene;

        Product(String id, String name, int coin, int category, String categoryName, int scene) {
            this.id = id;
            this.name = name;
            this.coin = coin;
            this.category = category;
            this.categoryName = categoryName;
            this.scene = scene;
        }
    }

    /** The shop's catalogue (scenes: 1 living room, 2 canteen, 3 bedroom). */
    static final List<Product> PRODUCTS = List.of(
            new Product("sofa01", "藤编沙发", 30, 1, "家具", 1),
            new Product("table01", "原木餐桌", 50, 1, "家具", 2),
            new Product("bed01", "星空小床", 80, 1, "家具", 3),
            new Product("wall01", "海浪墙纸", 20, 7, "墙纸", 1),
            new Product("floor01", "木纹地板", 20, 8, "地板", 1));

    /** The furniture of each of the market's furniture suits (StoreEndpoints.FURNITURE_SUITS: id, name, price in shells). */
    static final Map<String, List<String>> SUIT_PRODUCTS = Map.of("f1", List.of("sofa01", "table01"), "f2", List.of("bed01"));

    /** The home cat's events in turn, RewardEventBean {event (0 sleeping, 2 discover, 3 weather), desc}. */
    static final List<String[]> CAT_EVENTS = List.of(
            new String[]{"0", "小猫在窗台上打盹，尾巴一晃一晃的"},
            new String[]{"3", "海风变大了，小猫把窗户关上了"});

    private final BackendServer b;
    /** user -> how many cat events the user has been dealt */
    private final Map<BackendServer.User, Integer> catEvents = new HashMap<>();
    /** user -> product id -> installed site "sceneId row" ("" when only bought), in buying order */
    private final Map<BackendServer.User, Map<String, String>> owned = new HashMap<>();

    private IslandEndpoints(BackendServer b) {
        this.b = b;
    }

    private static final Map<BackendServer, IslandEndpoints> INSTANCES = new java.util.WeakHashMap<>();

    static synchronized IslandEndpoints of(BackendServer b) {
        return INSTANCES.get(b);
    }

    static void register(BackendServer b) {
        IslandEndpoints island = new IslandEndpoints(b);
        synchronized (IslandEndpoints.class) {
            INSTANCES.put(b, island);
        }
        b.endpoints.put("GET product/list/v5", (user, query, body) -> island.shop(user));
        b.endpoints.put("GET product/bought/list/v2", (user, query, body) -> island.bought(user));
        b.endpoints.put("GET product/buy/v2", (user, query, body) -> island.buy(user, query.get("productId")));
        b.endpoints.put("GET product/suit/list/v3", (user, query, body) -> island.suits(user));
        b.endpoints.put("GET shop/product/suit", (user, query, body) -> island.suitOf(user, query.get("id")));
        b.endpoints.put("GET product/suit/buy/v2", (user, query, body) -> island.buySuit(user, query.get("suitId")));
        b.endpoints.put("GET product/site/install", (user, query, body) -> island.install(user, query));
        b.endpoints.put("GET product/all/unInstall", (user, query, body) -> island.uninstallAll(user, query.get("sceneId")));
        b.endpoints.put("GET user/cat/event/get", (user, query, body) -> island.catEvent(user));
        b.endpoints.put("GET message/mood/list", (user, query, body) -> island.warehouse(user, query));
        b.endpoints.put("GET island/info", (user, query, body) -> island.islandInfo(user, query.get("uuid")));
        b.endpoints.put("GET island/growing/record", (user, query, body) -> island.records(user));
        b.endpoints.put("GET island/visitor/list", (user, query, body) -> island.visitors(user));
        b.endpoints.put("GET island/task/list", (user, query, body) -> island.tasks(user));
        b.endpoints.put("GET island/growing/upgrade", (user, query, body) -> island.upgrade());
        b.endpoints.put("GET island/prop/list", (user, query, body) -> island.props(user));
        b.endpoints.put("POST island/prop/buy", (user, query, body) -> island.buyProp(user, BackendServer.str(body, "propId")));
        b.endpoints.put("POST island/prop/use", (user, query, body) -> island.useProp(user, BackendServer.str(body, "propId")));
        b.endpoints.put("GET island/record/list", (user, query, body) -> island.recordsOf(query.get("targetUuid")));
        b.endpoints.put("GET island/flower/send", (user, query, body) -> island.sendFlower(user, query.get("targetUuid")));
        b.endpoints.put("GET island/score/my", (user, query, body) -> island.myScore(user));
        b.endpoints.put("POST island/score/receive", (user, query, body) -> island.receiveScore(user, BackendServer.intOf(BackendServer.str(body, "type"), 0), BackendServer.intOf(BackendServer.str(body, "score"), 0)));
        b.endpoints.put("GET user/info/uuid/get", (user, query, body) -> island.userByUuid(user, query.get("uuid")));
    }

    // ---- island treasure: love score, props, visitors, missions, the island's records ----

    /** Every island starts with this love score. */
    static final int START_LOVE_SCORE = 100;

    /** The treasure store's props: PropInfoBean {id, name, text, tips, usedTips, loveScore}. */
    static final List<String[]> PROPS = List.of(
            new String[]{"rain", "小雨云", "让小岛下一场雨", "给小岛浇水", "小岛下起了雨", "30"},
            new String[]{"sun", "暖阳", "让小岛放晴", "驱散阴天", "小岛放晴了", "50"});

    /** The rules: LoveScoreTask {name, min, max} and GradeMeta {grade, days, residentLimit}. */
    static final String UPGRADE = "{\"loveScoreTasks\":[{\"name\":\"写心情\",\"min\":5,\"max\":10},{\"name\":\"送花\",\"min\":1,\"max\":3}],"
            + "\"grades\":[{\"grade\":1,\"days\":0,\"residentLimit\":2},{\"grade\":2,\"days\":7,\"residentLimit\":4}]}";

    /** One event of an island: IslandRecordBean {id, type (2 a visit), text, loveScore, growingScore, recordTime, user}. */
    static final class Record {
        final String id;
        final int type;
        final String text;
        final int loveScore;
        final BackendServer.User visitor;
        final long time = System.currentTimeMillis();

        Record(String id, int type, String text, int loveScore, BackendServer.User visitor) {
            this.id = id;
            this.type = type;
            this.text = text;
            this.loveScore = loveScore;
            this.visitor = visitor;
        }
    }

    private final Map<BackendServer.User, Integer> loveScores = new HashMap<>();
    /** user -> prop id -> how many held */
    private final Map<BackendServer.User, Map<String, Integer>> props = new HashMap<>();
    /** island owner -> its records, latest first */
    private final Map<BackendServer.User, List<Record>> records = new HashMap<>();
    private int nextRecord = 1;

    /** The love score of the island of the user of [mobile] on [server]. */
    public static int loveScore(BackendServer server, String mobile) {
        IslandEndpoints island = of(server);
        synchronized (island) {
            return island.loveScore(server.users.get("86 " + mobile));
        }
    }

    private int loveScore(BackendServer.User user) {
        return loveScores.getOrDefault(user, START_LOVE_SCORE);
    }

    private List<Record> recordsOf(BackendServer.User user) {
        return records.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private void record(BackendServer.User owner, int type, String text, int loveScore, BackendServer.User visitor) {
        recordsOf(owner).add(0, new Record(String.valueOf(nextRecord++), type, text, loveScore, visitor));
    }

    private static String[] prop(String id) {
        for (String[] prop : PROPS) if (prop[0].equals(id)) return prop;
        return null;
    }

    /** IslandBean of the user's own island, or of the island of [uuid] (a visit, kept in that island's records). */
    private synchronized JsonObject islandInfo(BackendServer.User user, String uuid) {
        BackendServer.User owner = uuid == null || uuid.isEmpty() ? user : b.userOf(uuid);
        if (owner == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        if (owner != user) record(owner, 2, "来你的小岛逛了逛", 0, user);
        JsonObject bean = new JsonObject();
        bean.addProperty("islandName", owner.islandName != null ? owner.islandName : owner.nickName);
        bean.addProperty("loveScore", loveScore(owner));
        bean.addProperty("growingScore", recordsOf(owner).size());
        return b.ok(bean);
    }

    /**
     * UserInfoBean of the user with this uuid, as the visit cover reads it (without the session fields), with
     * hasBodyMaterial (1: the user wears an imagery piece other than a background, type 5), so the cover offers a gift.
     */
    private JsonObject userByUuid(BackendServer.User user, String uuid) {
        BackendServer.User owner = uuid == null ? null : b.userOf(uuid);
        if (owner == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        JsonObject info = b.userInfo(owner, null, new BackendServer.Session());
        info.remove("mobile");
        boolean body = false;
        BackendServer.Endpoint worn = b.endpoints.get("GET personal/image/user/list");
        JsonObject answer = worn == null ? null : worn.answer(user, Map.of("uuid", uuid), null);
        if (answer != null && answer.get("data") != null && answer.get("data").isJsonObject()) {
            for (com.google.gson.JsonElement piece : answer.getAsJsonObject("data").getAsJsonArray("list")) {
                body |= piece.getAsJsonObject().get("type").getAsInt() != 5;
            }
        }
        info.addProperty("hasBodyMaterial", body ? 1 : 0);
        return b.ok(info);
    }

    private JsonObject page(JsonArray list) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("nextHasMore", 0);
        return b.ok(page);
    }

    private JsonObject userOf(BackendServer.User user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("uuid", user.uuid);
        bean.addProperty("nickName", user.nickName);
        bean.addProperty("headImg", user.headImg);
        return bean;
    }

    /** The records of another user's island, as its visitors see them. */
    private JsonObject recordsOf(String uuid) {
        BackendServer.User owner = uuid == null ? null : b.userOf(uuid);
        if (owner == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        return records(owner);
    }

    /** A flower for the island of [uuid]: one love score for its owner, kept among its records (type 3, typeId the sender). */
    private synchronized JsonObject sendFlower(BackendServer.User user, String uuid) {
        BackendServer.User owner = uuid == null ? null : b.userOf(uuid);
        if (owner == null || owner == user) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "不能给这座小岛送花", null);
        loveScores.put(owner, loveScore(owner) + FLOWER_LOVE_SCORE);
        eventScores(owner).merge(13, FLOWER_LOVE_SCORE, Integer::sum);
        record(owner, 3, "送了你一朵花", FLOWER_LOVE_SCORE, user);
        JsonObject bean = new JsonObject();
        bean.addProperty("loveScore", FLOWER_LOVE_SCORE);
        return b.ok(bean);
    }

    /** user -> event type (11 mark, 12 time, 13 give, 14 random, 15 letter; 0 collected) -> score */
    private final Map<BackendServer.User, Map<Integer, Integer>> eventScores = new HashMap<>();

    private Map<Integer, Integer> eventScores(BackendServer.User user) {
        return eventScores.computeIfAbsent(user, u -> new HashMap<>());
    }

    /** EnergyScoreMeta: the scores waiting in the user's bubbles (flowers received wait as give), validScore what was collected. */
    private synchronized JsonObject myScore(BackendServer.User user) {
        Map<Integer, Integer> scores = eventScores(user);
        JsonObject meta = new JsonObject();
        meta.addProperty("validScore", scores.getOrDefault(0, 0));
        String[] names = {"markEventScore", "timeEventScore", "giveEventScore", "randomEventScore", "letterEventScore"};
        for (int i = 0; i < names.length; i++) meta.addProperty(names[i], scores.getOrDefault(11 + i, 0));
        return b.ok(meta);
    }

    /** Collects [score] of the bubbles of event [type] into validScore. */
    private synchronized JsonObject receiveScore(BackendServer.User user, int type, int score) {
        Map<Integer, Integer> scores = eventScores(user);
        if (type < 11 || score <= 0 || scores.getOrDefault(type, 0) < score) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "没有可收取的爱心值", null);
        }
        scores.merge(type, -score, Integer::sum);
        scores.merge(0, score, Integer::sum);
        return b.ok(null);
    }

    /** The user of [fromMobile] sends a flower to the island of the user of [toMobile], as the visit's flower button does. */
    public static void sendFlower(BackendServer server, String fromMobile, String toMobile) {
        IslandEndpoints island = of(server);
        island.sendFlower(server.users.get("86 " + fromMobile), server.users.get("86 " + toMobile).uuid);
    }

    /** The love score the user of [mobile] collected from the bubbles on [server]. */
    public static int collectedScore(BackendServer server, String mobile) {
        IslandEndpoints island = of(server);
        synchronized (island) {
            return island.eventScores(server.users.get("86 " + mobile)).getOrDefault(0, 0);
        }
    }

    /** What one flower adds to the love score of the island's owner. */
    static final int FLOWER_LOVE_SCORE = 1;

    private synchronized JsonObject records(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (Record record : recordsOf(user)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", record.id);
            bean.addProperty("type", record.type);
            bean.addProperty("text", record.text);
            bean.addProperty("loveScore", String.valueOf(record.loveScore));
            bean.addProperty("growingScore", 1);
            bean.addProperty("recordTime", record.time);
            if (record.visitor != null) bean.add("user", userOf(record.visitor));
            if (record.type == 3) bean.addProperty("typeId", record.visitor.uuid);
            list.add(bean);
        }
        return page(list);
    }

    /** VisitorBean {id, uuid, nickName, headImg, time}: the visits among the island's records. */
    private synchronized JsonObject visitors(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (Record record : recordsOf(user)) {
            if (record.visitor == null) continue;
            JsonObject bean = userOf(record.visitor);
            bean.addProperty("id", record.id);
            bean.addProperty("time", record.time);
            list.add(bean);
        }
        return page(list);
    }

    /** TaskRespMeta {list: TaskInfoBean {name, loveScore, status (1 done)}}, done as the island's records show. */
    private synchronized JsonObject tasks(BackendServer.User user) {
        boolean bought = false, used = false, visited = false;
        for (Record record : recordsOf(user)) {
            bought |= record.type == 5;
            used |= record.type == 6;
            visited |= record.type == 2;
        }
        JsonArray list = new JsonArray();
        list.add(task("买一个道具", 5, bought));
        list.add(task("使用一个道具", 5, used));
        list.add(task("有人来小岛做客", 10, visited));
        JsonObject meta = new JsonObject();
        meta.add("list", list);
        return b.ok(meta);
    }

    private static JsonObject task(String name, int loveScore, boolean done) {
        JsonObject task = new JsonObject();
        task.addProperty("name", name);
        task.addProperty("loveScore", loveScore);
        task.addProperty("status", done ? 1 : 0);
        return task;
    }

    private JsonObject upgrade() {
        return b.ok(com.google.gson.JsonParser.parseString(UPGRADE));
    }

    private synchronized JsonObject props(BackendServer.User user) {
        JsonArray list = new JsonArray();
        Map<String, Integer> held = props.computeIfAbsent(user, u -> new HashMap<>());
        for (String[] prop : PROPS) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", prop[0]);
            bean.addProperty("name", prop[1]);
            bean.addProperty("text", prop[2]);
            bean.addProperty("tips", prop[3]);
            bean.addProperty("usedTips", prop[4]);
            bean.addProperty("loveScore", Integer.parseInt(prop[5]));
            bean.addProperty("size", held.getOrDefault(prop[0], 0));
            list.add(bean);
        }
        return b.ok(list);
    }

    /** Pays the prop's price from the love score. */
    private synchronized JsonObject buyProp(BackendServer.User user, String propId) {
        String[] prop = prop(propId);
        if (prop == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "道具不存在", null);
        int price = Integer.parseInt(prop[5]);
        if (loveScore(user) < price) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "爱心值不足", null);
        loveScores.put(user, loveScore(user) - price);
        props.computeIfAbsent(user, u -> new HashMap<>()).merge(propId, 1, Integer::sum);
        record(user, 5, "买了" + prop[1], -price, null);
        return b.ok(null);
    }

    private synchronized JsonObject useProp(BackendServer.User user, String propId) {
        String[] prop = prop(propId);
        Map<String, Integer> held = props.computeIfAbsent(user, u -> new HashMap<>());
        if (prop == null || held.getOrDefault(propId, 0) <= 0) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "没有这个道具", null);
        }
        held.merge(propId, -1, Integer::sum);
        record(user, 6, prop[4], 0, null);
        return b.ok(null);
    }

    private Map<String, String> ownedBy(BackendServer.User user) {
        return owned.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private static Product product(String id) {
        for (Product product : PRODUCTS) if (product.id.equals(id)) return product;
        return null;
    }

    /** FurnitureBean {category, product, sceneIdList, bought, installedSite}. */
    private JsonObject bean(BackendServer.User user, Product product) {
        JsonObject category = new JsonObject();
        category.addProperty("id", product.category);
        category.addProperty("name", product.categoryName);
        category.addProperty("weight", product.category);
        JsonObject info = new JsonObject();
        info.addProperty("id", product.id);
        info.addProperty("name", product.name);
        info.addProperty("virtualCoin", product.coin);
        JsonObject bean = new JsonObject();
        bean.add("category", category);
        bean.add("product", info);
        JsonArray scenes = new JsonArray();
        scenes.add(product.scene);
        bean.add("sceneIdList", scenes);
        String site = ownedBy(user).get(product.id);
        bean.addProperty("bought", site != null ? 1 : 0);
        if (site != null && !site.isEmpty()) {
            // InstallSite {id, sceneId, type (the row)}
            String[] at = site.split(" ");
            JsonObject installed = new JsonObject();
            installed.addProperty("id", product.id + "@" + at[0]);
            installed.addProperty("sceneId", Integer.parseInt(at[0]));
            installed.addProperty("type", BackendServer.intOf(at[1], 0));
            bean.add("installedSite", installed);
        }
        return bean;
    }

    private synchronized JsonObject shop(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (Product product : PRODUCTS) list.add(bean(user, product));
        JsonObject resp = new JsonObject();
        resp.addProperty("hasProductSuit", 0);
        resp.addProperty("hasRecommendProductSuit", 0);
        resp.add("list", list);
        return b.ok(resp);
    }

    private synchronized JsonObject bought(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (String id : new ArrayList<>(ownedBy(user).keySet())) list.add(bean(user, product(id)));
        return b.ok(list);
    }

    private synchronized JsonObject buy(BackendServer.User user, String productId) {
        Product product = product(productId);
        if (product == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "商品不存在", null);
        if (ownedBy(user).containsKey(product.id)) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "已经拥有了哦", null);
        }
        if (user.shells < product.coin) return BackendServer.envelope(CODE_NO_BALANCE, "贝壳不足", null);
        user.shells -= product.coin;
        ownedBy(user).put(product.id, "");
        JsonObject result = new JsonObject();
        result.addProperty("result", 0);
        return b.ok(result);
    }

    /** ProdSuitBean {id, name, virtualCoin, bought (1 once all its furniture is the user's), productList}; null for an unknown suit. */
    synchronized JsonObject suit(BackendServer.User user, String id) {
        for (String[] suit : StoreEndpoints.FURNITURE_SUITS) {
            if (!suit[0].equals(id)) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("id", suit[0]);
            bean.addProperty("name", suit[1]);
            bean.addProperty("virtualCoin", Integer.parseInt(suit[2]));
            JsonArray products = new JsonArray();
            boolean all = true;
            for (String productId : SUIT_PRODUCTS.get(id)) {
                products.add(bean(user, product(productId)));
                all &= ownedBy(user).containsKey(productId);
            }
            bean.addProperty("bought", all ? 1 : 0);
            bean.add("productList", products);
            return bean;
        }
        return null;
    }

    /** StoreRecommendMeta {list: [FurnitureRecommendBean {type 1, productSuit}]}. */
    private synchronized JsonObject suits(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (String[] each : StoreEndpoints.FURNITURE_SUITS) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.add("productSuit", suit(user, each[0]));
            list.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.add("list", list);
        return b.ok(meta);
    }

    private synchronized JsonObject suitOf(BackendServer.User user, String id) {
        JsonObject suit = suit(user, id);
        return suit == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "套装不存在", null) : b.ok(suit);
    }

    /** BuyProdResult {result}: 0 bought (the price leaves the shells, the furniture not yet owned is the user's), 13101 the shells are short. */
    private synchronized JsonObject buySuit(BackendServer.User user, String id) {
        JsonObject suit = suit(user, id);
        if (suit == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "套装不存在", null);
        if (suit.get("bought").getAsInt() == 1) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "已经拥有了哦", null);
        JsonObject result = new JsonObject();
        int price = suit.get("virtualCoin").getAsInt();
        if (user.shells < price) {
            result.addProperty("result", CODE_NO_BALANCE);
            return b.ok(result);
        }
        user.shells -= price;
        for (String productId : SUIT_PRODUCTS.get(id)) ownedBy(user).putIfAbsent(productId, "");
        result.addProperty("result", 0);
        return b.ok(result);
    }

    private synchronized JsonObject catEvent(BackendServer.User user) {
        int dealt = catEvents.merge(user, 1, Integer::sum) - 1;
        String[] next = CAT_EVENTS.get(dealt % CAT_EVENTS.size());
        JsonObject event = new JsonObject();
        event.addProperty("event", Integer.parseInt(next[0]));
        event.addProperty("desc", next[1]);
        return b.ok(event);
    }

    /** action 1 installs the product in the scene at row (what stood at that row there leaves it), 0 takes it off. */
    private synchronized JsonObject install(BackendServer.User user, Map<String, String> query) {
        Map<String, String> mine = ownedBy(user);
        String productId = query.get("productId");
        Product product = product(productId);
        int scene = BackendServer.intOf(query.get("sceneId"), 0);
        if (product == null || !mine.containsKey(productId)) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "还没有这件家具哦", null);
        }
        if (BackendServer.intOf(query.get("action"), 1) == 0) {
            mine.put(productId, "");
            return b.ok(null);
        }
        if (scene != product.scene) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "这个房间放不下它", null);
        String site = scene + " " + BackendServer.intOf(query.get("row"), 0);
        mine.replaceAll((id, at) -> at.equals(site) ? "" : at);
        mine.put(productId, site);
        return b.ok(null);
    }

    private synchronized JsonObject uninstallAll(BackendServer.User user, String sceneId) {
        ownedBy(user).replaceAll((id, at) -> at.startsWith(sceneId + " ") ? "" : at);
        return b.ok(null);
    }

    /** Where the user's product stands: "sceneId row", "" when not placed, null when not owned. */
    public static String placed(BackendServer server, String mobile, String productId) {
        IslandEndpoints island = of(server);
        synchronized (island) {
            return island.ownedBy(server.users.get("86 " + mobile)).get(productId);
        }
    }

    /**
     * MoodWarehouseBean {moodList, nextHasMore} of the month "yyyy-MM" (query date): the user's moods
     * published in it (PostEndpoints keeps them), by day, as MoodWarehouseItemBean {id, publishDay,
     * publishTimeBrief, moodIcon, unlockIcon}; up to pageSize of them after the mood id; nextHasMore
     * when the user has moods from before that month.
     */
    JsonObject warehouse(BackendServer.User user, Map<String, String> query) {
        java.util.Calendar from = java.util.Calendar.getInstance();
        try {
            from.setTime(new java.text.SimpleDateFormat("yyyy-MM").parse(query.get("date")));
        } catch (java.text.ParseException | NullPointerException e) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        }
        long start = from.getTimeInMillis();
        from.add(java.util.Calendar.MONTH, 1);
        long end = from.getTimeInMillis();
        int size = BackendServer.intOf(query.get("pageSize"), 35);
        boolean earlier = false;
        boolean after = query.get("id") == null;
        JsonArray list = new JsonArray();
        synchronized (b) {
            for (JsonObject mood : PostEndpoints.moods(b)) {
                long at = mood.get("publishDate").getAsLong();
                if (!mood.get("userUuid").getAsString().equals(user.uuid)) continue;
                earlier |= at < start;
                if (at < start || at >= end) continue;
                if (after && list.size() < size) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", mood.get("id").getAsString());
                    java.util.Calendar day = java.util.Calendar.getInstance();
                    day.setTimeInMillis(at);
                    item.addProperty("publishDay", day.get(java.util.Calendar.DAY_OF_MONTH));
                    item.addProperty("publishTimeBrief", new java.text.SimpleDateFormat("dd日 HH:mm").format(day.getTime()));
                    JsonObject tag = mood.getAsJsonObject("moodTag");
                    if (tag != null && tag.has("icon")) item.add("moodIcon", tag.get("icon"));
                    JsonObject container = mood.getAsJsonObject("userContainer");
                    if (container != null && container.has("unlockIcon")) item.add("unlockIcon", container.get("unlockIcon"));
                    list.add(item);
                }
                after |= mood.get("id").getAsString().equals(query.get("id"));
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("moodList", list);
        bean.addProperty("nextHasMore", earlier);
        return b.ok(bean);
    }
}
