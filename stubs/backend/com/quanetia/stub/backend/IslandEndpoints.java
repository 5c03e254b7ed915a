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

    static void register(BackendServer b) {
        IslandEndpoints island = new IslandEndpoints(b);
        synchronized (IslandEndpoints.class) {
            INSTANCES.put(b, island);
        }
        b.endpoints.put("GET product/list/v5", (user, query, body) -> island.shop(user));
        b.endpoints.put("GET product/bought/list/v2", (user, query, body) -> island.bought(user));
        b.endpoints.put("GET product/buy/v2", (user, query, body) -> island.buy(user, query.get("productId")));
        b.endpoints.put("GET product/site/install", (user, query, body) -> island.install(user, query));
        b.endpoints.put("GET product/all/unInstall", (user, query, body) -> island.uninstallAll(user, query.get("sceneId")));
        b.endpoints.put("GET user/cat/event/get", (user, query, body) -> island.catEvent(user));
        b.endpoints.put("GET message/mood/list", (user, query, body) -> island.warehouse(user, query));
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
        IslandEndpoints island;
        synchronized (IslandEndpoints.class) {
            island = INSTANCES.get(server);
        }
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
