// Stands in for the store and money part of the app's backend (host store, VIP orders, warm gifts,
// invite gifts): state per BackendServer, answers computed from it. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class StoreEndpoints {

    /** Host coins (小云星) run short: the host store's BuyContainerVM checks this code. */
    public static final int CODE_LACK_HOST_COIN = 13101;
    /** The sender's balance can't pay for the gift (gift/pre/check, gift/given). */
    public static final int CODE_LACK_BALANCE = 12040;

    private static final Map<BackendServer, StoreEndpoints> STATES = new WeakHashMap<>();

    private final BackendServer b;
    /** userId -> host coins, earned by hosting. */
    private final Map<Integer, Integer> hostCoins = new HashMap<>();
    /** userId -> ids of the host store's items bought. */
    private final Map<Integer, List<String>> hostBought = new HashMap<>();
    /** userId -> VipOrderBean {name, price, createTime} of the paid memberships. */
    private final Map<Integer, List<JsonObject>> vipOrders = new HashMap<>();
    /** userId -> when the paid membership ends (ms). */
    private final Map<Integer, Long> memberEnds = new HashMap<>();
    /** userId -> invite set id -> status (0 not started, 1 inviting, 2 all unlocked, 3 received). */
    private final Map<Integer, Map<String, Integer>> inviteSets = new HashMap<>();
    /** userId -> invite set id -> when it unlocked (ms). */
    private final Map<Integer, Map<String, Long>> inviteUnlocked = new HashMap<>();
    private final List<Given> gifts = new ArrayList<>();

    /** The host store's catalogue: HostSkuBean of type 2 (mood containers) with their price in host coins. */
    static final String[][] HOST_SKUS = {{"c1", "晚风信封", "20"}, {"c2", "星光玻璃瓶", "50"}};
    /** The warm gifts: id, name, price in shells (0: free). */
    static final String[][] GIFTS = {{"g1", "一束花", "0"}, {"g2", "珍珠", "10"}};
    /** The market's suits (ProdSuitBean): id, name, price in shells. */
    static final String[][] IMAGERY_SUITS = {{"m1", "海盐心之衣", "30"}, {"m2", "晨雾心之衣", "60"}, {"m3", "落日心之衣", "90"}};
    static final String[][] FURNITURE_SUITS = {{"f1", "木屋小桌", "40"}, {"f2", "贝壳台灯", "20"}};
    static final String[][] FIRST_RECHARGE_SUIT = {{"r1", "首充礼包", "0"}};
    /** The egg store (EggModelBean): eggId, name, lowest price in shells, new (1). */
    static final String[][] EGGS = {{"e1", "小云蛋", "6", "1"}, {"e2", "月光蛋", "12", "0"}};
    /** The invite sets: id, name, and how many products each holds. */
    static final String[][] INVITE_SETS = {{"s1", "海风套装", "5"}, {"s2", "灯塔套装", "5"}};

    static final String[] GOOD_TAGS = {"书", "音乐", "电影", "好物"};

    /** An island good a user contributed, and who collected it. */
    static class Good {
        String id;
        BackendServer.User author;
        String title;
        String tagName;
        String content;
        String pictureKey;
        java.util.Set<Integer> collectors = new java.util.HashSet<>();
    }

    private final Map<String, Good> goods = new java.util.LinkedHashMap<>();

    static class Given {
        String id;
        BackendServer.User sender;
        BackendServer.User receiver;
        String giftId;
        String greetingText;
        int givenType;
        long time;
    }

    private StoreEndpoints(BackendServer b) {
        this.b = b;
    }

    /** This server's store state (for tests: what the server got). */
    public static synchronized StoreEndpoints of(BackendServer b) {
        return STATES.get(b);
    }

    static void register(BackendServer b) {
        StoreEndpoints s = new StoreEndpoints(b);
        synchronized (StoreEndpoints.class) {
            STATES.put(b, s);
        }
        java.util.Set<String> others = new java.util.HashSet<>(b.endpoints.keySet());
        registerAll(b, s);
        // each call of these is noted with the code it answered
        for (Map.Entry<String, BackendServer.Endpoint> entry : new ArrayList<>(b.endpoints.entrySet())) {
            if (others.contains(entry.getKey())) continue;
            BackendServer.Endpoint endpoint = entry.getValue();
            entry.setValue((user, query, body) -> {
                JsonObject answer = endpoint.answer(user, query, body);
                s.calls.add(entry.getKey() + " " + answer.get("code"));
                return answer;
            });
        }
    }

    /** The store calls answered so far, e.g. "GET host/shop/list 200". */
    public final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());

    private static void registerAll(BackendServer b, StoreEndpoints s) {
        b.endpoints.put("GET host/shop/coin", (user, query, body) -> b.ok(b.gson.toJsonTree(s.coins(user))));
        b.endpoints.put("GET host/shop/desc", (user, query, body) -> b.ok(new JsonObject()));
        b.endpoints.put("GET host/shop/time", (user, query, body) -> b.ok(new JsonObject()));
        b.endpoints.put("GET host/shop/reward/latest", (user, query, body) -> b.ok(new JsonArray()));
        b.endpoints.put("GET host/shop/list", (user, query, body) -> b.ok(s.hostSkus(user, query.get("lastId"))));
        b.endpoints.put("GET host/shop/buy/container", (user, query, body) -> s.buyContainer(user, query.get("id")));
        b.endpoints.put("GET shop/new", (user, query, body) -> b.ok(new JsonObject()));
        b.endpoints.put("GET shop/home/list", (user, query, body) -> {
            JsonArray list = s.suits(FURNITURE_SUITS, 0, FURNITURE_SUITS.length);
            for (int i = 0; i < list.size(); i++) {
                JsonObject suit = list.get(i).getAsJsonObject();
                suit.add("bought", IslandEndpoints.of(b).suit(user, suit.get("id").getAsString()).get("bought"));
            }
            JsonObject meta = new JsonObject();
            meta.add("list", list);
            meta.add("banners", new JsonArray());
            return b.ok(meta);
        });
        b.endpoints.put("GET shop/home/material/list", (user, query, body) -> {
            // the suits (type 1), then the single materials (type 2); pages follow the sort of the last item given (lastSort), pageSize at a time
            JsonArray all = s.suits(IMAGERY_SUITS, 0, IMAGERY_SUITS.length);
            MediaEndpoints media = MediaEndpoints.of(b);
            for (int i = 0; i < all.size(); i++) {
                JsonObject suit = all.get(i).getAsJsonObject();
                String id = suit.get("id").getAsString();
                suit.addProperty("type", 1);
                suit.addProperty("bought", media.ownsSuit(user, id) ? 1 : 0);
                suit.add("list", b.gson.toJsonTree(media.suitMaterials(id, user)));
            }
            all.addAll(b.gson.toJsonTree(media.singles(user)).getAsJsonArray());
            int from = b.intOf(query.get("lastSort"), 0);
            int to = Math.min(all.size(), from + b.intOf(query.get("pageSize"), 20));
            JsonArray list = new JsonArray();
            for (int i = from; i < to; i++) list.add(all.get(i));
            JsonObject meta = new JsonObject();
            meta.add("list", list);
            meta.addProperty("lastSort", to);
            meta.addProperty("hasMore", to < all.size());
            return b.ok(meta);
        });
        b.endpoints.put("GET shop/material/suit/buy", (user, query, body) -> s.buySuit(user, query.get("id")));
        b.endpoints.put("GET product/first/recharge/suit/get", (user, query, body) ->
                // offered until the user's first recharge is credited
                b.ok(user.shells == 0 && user.starfish == 0 ? s.suits(FIRST_RECHARGE_SUIT, 0, 1).get(0) : null));
        b.endpoints.put("GET group/island/goods/tag/list", (user, query, body) -> b.ok(b.gson.toJsonTree(GOOD_TAGS)));
        b.endpoints.put("POST group/island/goods/contribute", (user, query, body) -> s.contribute(user, body));
        b.endpoints.put("GET group/island/goods/get", (user, query, body) -> {
            Good good = s.goods.get(query.get("goodsId"));
            if (good == null) return b.envelope(BackendServer.CODE_BAD_PARAM, "好物不存在", null);
            JsonArray items = new JsonArray();
            items.add(s.goodBean(good, user));
            JsonObject bean = new JsonObject();
            bean.add("itemList", items);
            return b.ok(bean);
        });
        b.endpoints.put("GET group/island/goods/collect", (user, query, body) -> {
            // type 1 collects, 2 cancels the collection
            Good good = s.goods.get(query.get("goodsId"));
            int type = b.intOf(query.get("type"), 0);
            if (good == null || (type != 1 && type != 2)) return b.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
            if (type == 1) good.collectors.add(user.userId);
            else good.collectors.remove(user.userId);
            return b.ok(null);
        });
        b.endpoints.put("GET egg/store/list", (user, query, body) -> {
            // one page holds the whole store: a start (a page after the first) finds nothing more
            JsonArray list = new JsonArray();
            if (query.get("start") == null) {
                for (String[] egg : EGGS) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("eggId", egg[0]);
                    bean.addProperty("name", egg[1]);
                    bean.addProperty("minPrice", Integer.parseInt(egg[2]));
                    bean.addProperty("isNew", Integer.parseInt(egg[3]));
                    list.add(bean);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", 0);
            page.add("list", list);
            return b.ok(page);
        });
        b.endpoints.put("GET user/coin/get/v2", (user, query, body) -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("shellAmount", user.shells);
            balance.addProperty("starfishAmount", user.starfish);
            balance.addProperty("memberEndTimestamp", s.memberEnds.get(user.userId));
            return b.ok(balance);
        });
        b.endpoints.put("GET user/member/order/list", (user, query, body) ->
                b.ok(b.gson.toJsonTree(s.vipOrders.getOrDefault(user.userId, new ArrayList<>()))));
        b.endpoints.put("GET invitation/product/list", (user, query, body) -> b.ok(s.inviteList(user)));
        b.endpoints.put("GET invitation/product/set/unlock", (user, query, body) -> s.moveSet(user, query.get("setId"), 0, 1));
        b.endpoints.put("GET invitation/receive", (user, query, body) -> s.moveSet(user, query.get("setId"), 2, 3));
        b.endpoints.put("GET gift/list", (user, query, body) -> {
            JsonArray list = new JsonArray();
            for (String[] gift : GIFTS) list.add(s.gift(gift));
            return b.ok(list);
        });
        b.endpoints.put("GET gift/pre/check", (user, query, body) -> s.checkGift(user, query.get("id"), query.get("receiverUuid")));
        b.endpoints.put("POST gift/given", (user, query, body) -> s.sendGift(user, body));
        b.endpoints.put("GET gift/agg/list", (user, query, body) -> b.ok(s.giftList(user, b.intOf(query.get("type"), 1))));
        b.endpoints.put("GET gift/detail", (user, query, body) -> {
            for (Given given : s.gifts) {
                if (given.id.equals(query.get("givenId")) && (given.receiver == user || given.sender == user)) {
                    return b.ok(s.givenGift(given));
                }
            }
            return b.envelope(BackendServer.CODE_EXISTS, "礼物已失效", null);
        });
    }

    // ===== for tests: what hosting and a paid membership leave on the server =====

    /** Credits host coins to the user of this phone (area code 86), as hosting earns them. */
    public synchronized void earnHostCoins(String mobile, int coins) {
        BackendServer.User user = b.users.get("86 " + mobile);
        hostCoins.merge(user.userId, coins, Integer::sum);
    }

    /** The host coins of the user of this phone (area code 86). */
    public synchronized int hostCoins(String mobile) {
        return coins(b.users.get("86 " + mobile));
    }

    /** What a pay channel's notice of a paid membership leaves: an order in the user's VIP records, and the membership's end. */
    public synchronized void memberPaid(String mobile, String name, String price, long endsAt) {
        memberEnds.put(b.users.get("86 " + mobile).userId, endsAt);
        JsonObject order = new JsonObject();
        order.addProperty("name", name);
        order.addProperty("price", price);
        order.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        vipOrders.computeIfAbsent(b.users.get("86 " + mobile).userId, k -> new ArrayList<>()).add(0, order);
    }

    /** BuyProdResult {result, remark}: 0 bought (the price leaves the shells, the materials are the user's), 13101 the shells are short. */
    private JsonObject buySuit(BackendServer.User user, String id) {
        String[] suit = java.util.Arrays.stream(IMAGERY_SUITS).filter(r -> r[0].equals(id)).findFirst().orElse(null);
        if (suit == null) return b.envelope(BackendServer.CODE_BAD_PARAM, "套装不存在", null);
        MediaEndpoints media = MediaEndpoints.of(b);
        JsonObject result = new JsonObject();
        if (!media.ownsSuit(user, id)) {
            int price = Integer.parseInt(suit[2]);
            if (user.shells < price) {
                result.addProperty("result", MediaEndpoints.RESULT_LACK_BALANCE);
                result.addProperty("remark", "贝壳不足");
                return b.ok(result);
            }
            user.shells -= price;
            media.giveSuit(user, id);
        }
        result.addProperty("result", 0);
        return b.ok(result);
    }

    private JsonArray suits(String[][] suits, int from, int to) {
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject suit = new JsonObject();
            suit.addProperty("id", suits[i][0]);
            suit.addProperty("name", suits[i][1]);
            suit.addProperty("virtualCoin", Integer.parseInt(suits[i][2]));
            suit.addProperty("firstRechargeReward", suits == FIRST_RECHARGE_SUIT);
            list.add(suit);
        }
        return list;
    }

    // ===== island goods =====

    /** Body: GoodPublishBody {title, tagName, content, pictureKey, fromIslandId}; data: the new RecommendGoodBean. */
    private JsonObject contribute(BackendServer.User user, JsonObject body) {
        String title = b.str(body, "title");
        if (title == null || title.trim().isEmpty()) return b.envelope(BackendServer.CODE_BAD_PARAM, "请填写好物名称", null);
        if (!java.util.Arrays.asList(GOOD_TAGS).contains(b.str(body, "tagName"))) {
            return b.envelope(BackendServer.CODE_BAD_PARAM, "请选择标签", null);
        }
        Good good = new Good();
        good.id = "D" + (goods.size() + 1);
        good.author = user;
        good.title = title;
        good.tagName = b.str(body, "tagName");
        good.content = b.str(body, "content");
        good.pictureKey = b.str(body, "pictureKey");
        goods.put(good.id, good);
        return b.ok(goodBean(good, user));
    }

    /** RecommendGoodBean {id, typeId, type, title, tagName, briefContent, img, collected, collectCount}. */
    private JsonObject goodBean(Good good, BackendServer.User user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", good.id);
        bean.addProperty("typeId", good.id);
        bean.addProperty("type", 2);
        bean.addProperty("title", good.title);
        bean.addProperty("tagName", good.tagName);
        bean.addProperty("briefContent", good.content);
        bean.addProperty("img", good.pictureKey);
        bean.addProperty("collected", good.collectors.contains(user.userId) ? 1 : 0);
        bean.addProperty("collectCount", good.collectors.size());
        return bean;
    }

    /** The most collected island good (the first contributed on a tie) as the user's RecommendGoodBean, or null. */
    synchronized JsonObject recommendedGood(BackendServer.User user) {
        Good best = null;
        for (Good good : goods.values()) if (best == null || good.collectors.size() > best.collectors.size()) best = good;
        return best == null ? null : goodBean(best, user);
    }

    /** How many users collected this island good. */
    public synchronized int collectCount(String goodsId) {
        return goods.get(goodsId).collectors.size();
    }

    // ===== host store =====

    private int coins(BackendServer.User user) {
        return hostCoins.getOrDefault(user.userId, 0);
    }

    /** HostStoreMetaResp {hasMore, list [HostSkuBean], activity, preActivity, extraBox}: one page. */
    private JsonObject hostSkus(BackendServer.User user, String lastId) {
        JsonArray list = new JsonArray();
        // a page goes on after the last item given (lastId); the whole catalogue fits one page
        boolean after = lastId == null;
        for (String[] sku : HOST_SKUS) {
            if (!after) {
                after = sku[0].equals(lastId);
                continue;
            }
            JsonObject container = new JsonObject();
            container.addProperty("id", sku[0]);
            container.addProperty("name", sku[1]);
            JsonObject item = new JsonObject();
            item.addProperty("id", sku[0]);
            item.addProperty("type", 2);
            item.addProperty("name", sku[1]);
            item.addProperty("virtualCoin", Integer.parseInt(sku[2]));
            item.addProperty("hasGot", hostBought.getOrDefault(user.userId, List.of()).contains(sku[0]));
            item.add("moodContainer", container);
            list.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("hasMore", 0);
        meta.add("list", list);
        return meta;
    }

    /** Pays a container with host coins; data: the coins left. */
    private JsonObject buyContainer(BackendServer.User user, String id) {
        String[] sku = null;
        for (String[] each : HOST_SKUS) if (each[0].equals(id)) sku = each;
        if (sku == null) return b.envelope(BackendServer.CODE_BAD_PARAM, "商品不存在", null);
        List<String> bought = hostBought.computeIfAbsent(user.userId, k -> new ArrayList<>());
        if (bought.contains(id)) return b.envelope(BackendServer.CODE_BAD_PARAM, "你已经拥有这个容器了", null);
        int price = Integer.parseInt(sku[2]);
        if (coins(user) < price) return b.envelope(CODE_LACK_HOST_COIN, "你的小云星不足", null);
        hostCoins.put(user.userId, coins(user) - price);
        bought.add(id);
        return b.ok(b.gson.toJsonTree(coins(user)));
    }

    // ===== invite gifts =====

    private Map<String, Integer> sets(BackendServer.User user) {
        return inviteSets.computeIfAbsent(user.userId, k -> {
            Map<String, Integer> sets = new HashMap<>();
            for (String[] set : INVITE_SETS) sets.put(set[0], 0);
            return sets;
        });
    }

    /** InviteResp {list [InviteRewardMeta {id, name, icon, status, productList [InviteRewardBean]}]}. */
    private JsonObject inviteList(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (String[] set : INVITE_SETS) {
            int status = sets(user).get(set[0]);
            JsonArray products = new JsonArray();
            for (int i = 1; i <= Integer.parseInt(set[2]); i++) {
                JsonObject product = new JsonObject();
                product.addProperty("id", set[0] + "-" + i);
                product.addProperty("name", set[1] + i);
                product.addProperty("unLocked", status >= 2 ? 1 : 0);
                product.addProperty("unlockTime", inviteUnlocked.getOrDefault(user.userId, Map.of()).get(set[0]));
                products.add(product);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("id", set[0]);
            meta.addProperty("name", set[1]);
            meta.addProperty("status", status);
            meta.add("productList", products);
            list.add(meta);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    /** A set moves from one status to the next: started (0 to 1, one set at a time) or received (2 to 3). */
    private JsonObject moveSet(BackendServer.User user, String setId, int from, int to) {
        Map<String, Integer> sets = sets(user);
        if (!sets.containsKey(setId) || sets.get(setId) != from) {
            return b.envelope(BackendServer.CODE_BAD_PARAM, "套装状态已变化", null);
        }
        if (to == 1 && (sets.containsValue(1) || sets.containsValue(2))) {
            return b.envelope(BackendServer.CODE_BAD_PARAM, "请先完成当前套装", null);
        }
        sets.put(setId, to);
        return b.ok(null);
    }

    /** The status of an invite set of the user of this phone (area code 86). */
    public synchronized int inviteSetStatus(String mobile, String setId) {
        return sets(b.users.get("86 " + mobile)).get(setId);
    }

    /** What the friends invited signing up through the invite link does: the user's set in progress (1) unlocks (2). */
    public synchronized void friendsJoined(String mobile) {
        BackendServer.User user = b.users.get("86 " + mobile);
        sets(user).replaceAll((id, status) -> {
            if (status != 1) return status;
            inviteUnlocked.computeIfAbsent(user.userId, k -> new HashMap<>()).put(id, System.currentTimeMillis());
            return 2;
        });
    }

    // ===== warm gifts =====

    /** WarmGiftBean {id, name, desc, priceType (2 shells), price}. */
    private JsonObject gift(String[] gift) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", gift[0]);
        bean.addProperty("name", gift[1]);
        bean.addProperty("desc", gift[1]);
        bean.addProperty("priceType", Integer.parseInt(gift[2]) > 0 ? 2 : 0);
        bean.addProperty("price", Integer.parseInt(gift[2]));
        return bean;
    }

    private String[] giftOf(String id) {
        for (String[] gift : GIFTS) if (gift[0].equals(id)) return gift;
        return null;
    }

    private JsonObject checkGift(BackendServer.User sender, String id, String receiverUuid) {
        String[] gift = giftOf(id);
        BackendServer.User receiver = b.userOf(receiverUuid);
        if (gift == null || receiver == null || receiver == sender) {
            return b.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        }
        if (sender.shells < Integer.parseInt(gift[2])) return b.envelope(CODE_LACK_BALANCE, "贝壳不足", null);
        return b.ok(null);
    }

    /** Body: GiftSendBody {id, givenType, receiverUuid, senderAliasName, receiverAliasName, sailId, receivedType, greetingText}. */
    private JsonObject sendGift(BackendServer.User sender, JsonObject body) {
        JsonObject check = checkGift(sender, b.str(body, "id"), b.str(body, "receiverUuid"));
        if (check.get("code").getAsInt() != BackendServer.CODE_OK) return check;
        sender.shells -= Integer.parseInt(giftOf(b.str(body, "id"))[2]);
        Given given = new Given();
        given.id = "G" + (gifts.size() + 1);
        given.sender = sender;
        given.receiver = b.userOf(b.str(body, "receiverUuid"));
        given.giftId = b.str(body, "id");
        given.greetingText = b.str(body, "greetingText");
        given.givenType = b.intOf(b.str(body, "givenType"), 1);
        given.time = System.currentTimeMillis();
        gifts.add(given);
        return b.ok(null);
    }

    private JsonObject givenGift(Given given) {
        JsonObject bean = gift(giftOf(given.giftId));
        bean.addProperty("id", given.id);
        bean.addProperty("givenType", given.givenType);
        bean.addProperty("greetingText", given.greetingText);
        bean.addProperty("givenTime", given.time);
        bean.add("sender", b.userInfo(given.sender, null, new BackendServer.Session()));
        bean.add("receiver", b.userInfo(given.receiver, null, new BackendServer.Session()));
        return bean;
    }

    /** PageResp {nextHasMore, list [MultiGiftBean {id, giftType, sortTime, gift}]}: received (type 1) or sent (2), newest first. */
    private JsonObject giftList(BackendServer.User user, int type) {
        JsonArray list = new JsonArray();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Given given = gifts.get(i);
            if ((type == 1 ? given.receiver : given.sender) != user) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", given.id);
            item.addProperty("giftType", "gift");
            item.addProperty("sortTime", given.time);
            item.add("gift", givenGift(given));
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("nextHasMore", 0);
        page.add("list", list);
        return page;
    }
}
