// Stands in for the media part of the app's backend (imagery materials: detail, buy, wear, what a
// user wears). See stubs/backend/README.md, "Media endpoints".
package com.quanetia.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaEndpoints {

    /** BuyProdResult.result when the shells don't cover the price. */
    static final int RESULT_LACK_BALANCE = 13101;

    /** ImageryMaterialBean {id, type, name, virtualCoin, free, bgColor, list}: type 5 is a background. */
    static class Material {
        final String id;
        final int type;
        final String name;
        final int virtualCoin;
        final String bgColor;

        Material(String id, int type, String name, int virtualCoin, String bgColor) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.virtualCoin = virtualCoin;
            this.bgColor = bgColor;
        }
    }

    /** The shop's imagery materials. */
    static final Map<String, Material> MATERIALS = new LinkedHashMap<>();

    static {
        for (Material m : List.of(
                new Material("m101", 1, "晴空上衣", 0, null),
                new Material("m102", 1, "星河外套", 60, null),
                new Material("b501", 5, "海边黄昏", 0, "#FF336699"),
                new Material("s101", 3, "海盐衬衫", 30, null),
                new Material("s102", 5, "海盐沙滩", 30, "#FF88C8E0"),
                new Material("s201", 3, "晨雾披肩", 60, null),
                new Material("s301", 3, "落日长裙", 90, null))) {
            MATERIALS.put(m.id, m);
        }
    }

    /** The materials of each market suit (StoreEndpoints.IMAGERY_SUITS); buying a suit buys them. */
    static final Map<String, List<String>> SUITS = Map.of("m1", List.of("s101", "s102"), "m2", List.of("s201"), "m3", List.of("s301"));

    private final BackendServer b;
    /** user id -> the materials bought */
    private final Map<Integer, Set<String>> bought = new HashMap<>();
    /** user id -> the materials worn, one per type */
    private final Map<Integer, Map<Integer, String>> worn = new HashMap<>();

    /** VslDrawInfoBean {drawId, drawImgListV2 [SimpleVslDrawBean {img, cover, drawId, createTime}]}. */
    static class Drawing {
        String drawId;
        List<Map<String, Object>> drawImgListV2 = new ArrayList<>();
        transient int userId;
        transient String messageId;
    }

    /** drawId -> drawing, in the order made */
    private final Map<String, Drawing> drawings = new LinkedHashMap<>();

    private MediaEndpoints(BackendServer b) {
        this.b = b;
    }

    /** Each server's state. */
    private static final Map<BackendServer, MediaEndpoints> OF = new java.util.WeakHashMap<>();

    static void register(BackendServer b) {
        MediaEndpoints media = new MediaEndpoints(b);
        OF.put(b, media);
        b.endpoints.put("GET personal/image/detail", (user, query, body) -> media.detail(query.get("id")));
        b.endpoints.put("GET personal/image/buy/v2", (user, query, body) -> media.buy(user, query.get("materialId")));
        b.endpoints.put("GET personal/image/wear", (user, query, body) -> media.wear(user, query.get("materialIdList")));
        b.endpoints.put("GET personal/image/user/list", (user, query, body) -> media.userList(query.get("uuid")));
        b.endpoints.put("GET personal/image/list/v3", (user, query, body) -> media.materialsOf(user, BackendServer.intOf(query.get("type"), 1)));
        b.endpoints.put("POST message/draw/execute", (user, query, body) -> media.draw(user, body));
        b.endpoints.put("GET message/draw/img/detail", (user, query, body) -> media.drawing(query.get("drawId")));
        b.endpoints.put("GET user/message/lastest/undraw/v2", (user, query, body) -> media.undrawn(user, query));
        b.endpoints.put("GET message/draw/img/personal/list", (user, query, body) -> media.drawingsOf(query.get("uuid")));
        b.endpoints.put("GET group/music/scenes", (user, query, body) -> media.scenes());
        b.endpoints.put("GET group/music/room", (user, query, body) -> media.room());
        b.endpoints.put("GET group/music/barrage/send", (user, query, body) -> media.sendBarrage(user, query));
        b.endpoints.put("GET group/music/barrage/violation", (user, query, body) -> media.flagged(user, query.get("content")));
        b.endpoints.put("POST group/music/barrage/report", (user, query, body) -> media.report(user, body));
        b.endpoints.put("GET group/barrage/reply/latest", (user, query, body) -> media.latestReplied(user));
    }

    private JsonObject detail(String id) {
        Material m = MATERIALS.get(id);
        if (m == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "形象不存在", null);
        return b.ok(b.gson.toJsonTree(bean(m, null)));
    }

    /** BuyProdResult {result, remark}: 0 bought (the price leaves the shells), 13101 the shells are short. */
    private JsonObject buy(BackendServer.User user, String id) {
        Material m = MATERIALS.get(id);
        if (m == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "形象不存在", null);
        Set<String> mine = bought.computeIfAbsent(user.userId, k -> new LinkedHashSet<>());
        JsonObject result = new JsonObject();
        if (!mine.contains(id) && user.shells < m.virtualCoin) {
            result.addProperty("result", RESULT_LACK_BALANCE);
            result.addProperty("remark", "贝壳不足");
            return b.ok(result);
        }
        if (mine.add(id)) user.shells -= m.virtualCoin;
        result.addProperty("result", 0);
        return b.ok(result);
    }

    /** Wears the materials (ids joined by ","), each bought or free; the rest of each type stays. */
    private JsonObject wear(BackendServer.User user, String ids) {
        Map<Integer, String> now = new HashMap<>(worn.getOrDefault(user.userId, Map.of()));
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            Material m = MATERIALS.get(id);
            if (m == null || !ownsOrFree(user, m)) {
                return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "未拥有该形象", null);
            }
            now.put(m.type, id);
        }
        worn.put(user.userId, now);
        return b.ok(null);
    }

    /** PageResp {list} of the shop's materials of a type, as [user] owns them. */
    private JsonObject materialsOf(BackendServer.User user, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Material m : MATERIALS.values()) if (m.type == type) list.add(bean(m, user));
        JsonObject page = new JsonObject();
        page.addProperty("nextHasMore", 0);
        page.add("list", b.gson.toJsonTree(list));
        return b.ok(page);
    }

    /** UserImageryBean {list}: what the user of [uuid] wears. */
    private JsonObject userList(String uuid) {
        BackendServer.User user = b.userOf(uuid);
        if (user == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : worn.getOrDefault(user.userId, Map.of()).values()) list.add(bean(MATERIALS.get(id), user));
        JsonObject data = new JsonObject();
        data.add("list", b.gson.toJsonTree(list));
        return b.ok(data);
    }

    /** VslDrawBody {messageId, style, imageryIds} -> DrawResultBean {drawId, startTime}: a mood drawn in a style, two pictures. */
    private JsonObject draw(BackendServer.User user, JsonObject body) {
        String messageId = BackendServer.str(body, "messageId");
        String style = BackendServer.str(body, "style");
        if (messageId == null || messageId.isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "请选择心情", null);
        if (style == null || style.isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "请选择画风", null);
        Drawing d = new Drawing();
        d.drawId = "d" + (drawings.size() + 1);
        d.userId = user.userId;
        d.messageId = messageId;
        long now = BackendServer.now();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("img", b.baseUrl() + "draw/" + d.drawId + "/" + style + "_" + i + ".png");
            picture.put("cover", i == 0 ? 1 : 0);
            picture.put("drawId", d.drawId);
            picture.put("createTime", now);
            d.drawImgListV2.add(picture);
        }
        drawings.put(d.drawId, d);
        JsonObject result = new JsonObject();
        result.addProperty("drawId", d.drawId);
        result.addProperty("startTime", now);
        return b.ok(result);
    }

    /** VslConfInfoBean of bootstrap/initLoad/v2: the styles a mood is drawn in (catalogue), the first chosen. */
    JsonObject drawConfig() {
        JsonObject conf = new JsonObject();
        List<Map<String, Object>> styles = new ArrayList<>();
        String[][] all = {{"1", "水彩"}, {"2", "油画"}, {"3", "版画"}};
        for (String[] style : all) styles.add(Map.of("type", style[0], "name", style[1], "choose", style == all[0] ? 1 : 0));
        conf.add("styles", b.gson.toJsonTree(styles));
        return conf;
    }

    /** PageResp {preHasMore, nextHasMore, list} of the user's moods (PostEndpoints) not drawn yet, oldest first:
     *  action 1 the page ending at mood `id` (none: the newest), 2 the newer ones after it, 3 the older ones before it. */
    private JsonObject undrawn(BackendServer.User user, Map<String, String> query) {
        Set<String> drawn = new java.util.HashSet<>();
        for (Drawing d : drawings.values()) drawn.add(d.messageId);
        List<JsonObject> moods = new ArrayList<>();
        for (JsonObject mood : PostEndpoints.moodsOf(b)) {
            String id = mood.get("id").getAsString();
            if (mood.get("userUuid").getAsString().equals(user.uuid) && !drawn.contains(id)) moods.add(mood);
        }
        int size = BackendServer.intOf(query.get("pageSize"), 20);
        int at = moods.size() - 1;
        for (int i = 0; i < moods.size(); i++) if (moods.get(i).get("id").getAsString().equals(query.get("id"))) at = i;
        int action = BackendServer.intOf(query.get("action"), 1);
        int from = action == 2 ? at + 1 : Math.max(0, (action == 3 ? at : at + 1) - size);
        int to = action == 2 ? Math.min(moods.size(), from + size) : (action == 3 ? at : at + 1);
        JsonObject page = new JsonObject();
        page.addProperty("preHasMore", from > 0 ? 1 : 0);
        page.addProperty("nextHasMore", to < moods.size() ? 1 : 0);
        page.add("list", b.gson.toJsonTree(moods.subList(from, Math.max(from, to))));
        return b.ok(page);
    }

    private JsonObject drawing(String drawId) {
        Drawing d = drawings.get(drawId);
        if (d == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "画像不存在", null);
        return b.ok(b.gson.toJsonTree(d));
    }

    private JsonObject drawingsOf(String uuid) {
        BackendServer.User user = b.userOf(uuid);
        if (user == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        List<Drawing> list = new ArrayList<>();
        for (Drawing d : drawings.values()) if (d.userId == user.userId) list.add(d);
        return b.ok(b.gson.toJsonTree(list));
    }

    private boolean ownsOrFree(BackendServer.User user, Material m) {
        return m.virtualCoin == 0 || bought.getOrDefault(user.userId, Set.of()).contains(m.id);
    }

    private Map<String, Object> bean(Material m, BackendServer.User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", m.id);
        bean.put("type", m.type);
        bean.put("name", m.name);
        bean.put("virtualCoin", m.virtualCoin);
        bean.put("free", m.virtualCoin == 0 ? 1 : 0);
        if (user != null) bean.put("bought", ownsOrFree(user, m) ? 1 : 0);
        bean.put("bgColor", m.bgColor);
        bean.put("list", List.of());
        return bean;
    }

    static MediaEndpoints of(BackendServer b) {
        return OF.get(b);
    }

    /** ProdSuitBean.list of a suit: its materials as [user] owns them. */
    List<Map<String, Object>> suitMaterials(String suitId, BackendServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : SUITS.getOrDefault(suitId, List.of())) list.add(bean(MATERIALS.get(id), user));
        return list;
    }

    /** The market's single materials (ProdSuitBean of type 2 with materialType): those of no suit, as [user] owns them. */
    List<Map<String, Object>> singles(BackendServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Material m : MATERIALS.values()) {
            if (SUITS.values().stream().anyMatch(ids -> ids.contains(m.id))) continue;
            Map<String, Object> single = bean(m, user);
            single.put("type", 2);
            single.put("materialType", m.type);
            list.add(single);
        }
        return list;
    }

    /** Whether [user] owns every material of the suit. */
    boolean ownsSuit(BackendServer.User user, String suitId) {
        return bought.getOrDefault(user.userId, Set.of()).containsAll(SUITS.getOrDefault(suitId, List.of("?")));
    }

    /** A suit bought: its materials become the user's. */
    void giveSuit(BackendServer.User user, String suitId) {
        bought.computeIfAbsent(user.userId, k -> new LinkedHashSet<>()).addAll(SUITS.get(suitId));
    }

    /** The materials the user of [phone] wears, for tests. */
    public static java.util.Collection<String> wornBy(BackendServer b, String phone) {
        return OF.get(b).worn.getOrDefault(b.users.get("86 " + phone).userId, Map.of()).values();
    }

    /** The materials the user of [phone] bought, for tests. */
    public static Set<String> boughtBy(BackendServer b, String phone) {
        return OF.get(b).bought.getOrDefault(b.users.get("86 " + phone).userId, Set.of());
    }

    /** The music room's one barrage group. */
    static final String MUSIC_GROUP = "music_room_1";

    /** SimpleBarrage {barrageId, groupId, ownerUuid, content, tagUrl, userVo}, in the order sent */
    private final List<Map<String, Object>> barrages = new ArrayList<>();
    /** barrageId -> the replies to it */
    private final Map<String, List<Map<String, Object>>> replies = new HashMap<>();
    /** what was reported: the texts the app's filter caught and the barrages users reported */
    private final List<String> reports = new ArrayList<>();

    /** EnvSceneBean: the music scenes (catalogue). */
    private JsonObject scenes() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] rows = {{"s1", "雨夜小屋", "rain"}, {"s2", "海浪星空", "sea"}};
        for (int i = 0; i < rows.length; i++) {
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("id", rows[i][0]);
            scene.put("name", rows[i][1]);
            scene.put("bgImg", b.baseUrl() + "music/" + rows[i][2] + ".png");
            scene.put("musicLink", b.baseUrl() + "music/" + rows[i][2] + ".mp3");
            scene.put("seq", i);
            scene.put("targetVolume", 1f);
            list.add(scene);
        }
        return b.ok(b.gson.toJsonTree(list));
    }

    /** MusicRoomBean {channel, groupIds, barrages}: the last 50 barrages (replies not among them). */
    private JsonObject room() {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("groupId", MUSIC_GROUP);
        channel.put("inputBoxStatus", 1);
        channel.put("forbiddenTime", 0L);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("channel", channel);
        room.put("groupIds", List.of(MUSIC_GROUP));
        room.put("barrages", barrages.subList(Math.max(0, barrages.size() - 50), barrages.size()));
        return b.ok(b.gson.toJsonTree(room));
    }

    /** groupId, content, replyId (optional) -> the SimpleBarrage stored. */
    private JsonObject sendBarrage(BackendServer.User user, Map<String, String> query) {
        String content = query.get("content");
        String replyId = query.get("replyId");
        if (!MUSIC_GROUP.equals(query.get("groupId"))) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "频道不存在", null);
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "内容不能为空", null);
        if (replyId != null && !replyId.isEmpty() && !replies.containsKey(replyId)) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "弹幕不存在", null);
        }
        Map<String, Object> barrage = new LinkedHashMap<>();
        barrage.put("barrageId", "mb" + (barrages.size() + replies.values().stream().mapToInt(List::size).sum() + 1));
        barrage.put("groupId", MUSIC_GROUP);
        barrage.put("ownerUuid", user.uuid);
        barrage.put("content", content);
        Map<String, Object> userVo = new LinkedHashMap<>();
        userVo.put("uuid", user.uuid);
        userVo.put("nickName", user.nickName);
        userVo.put("headImg", user.headImg);
        barrage.put("userVo", userVo);
        if (replyId != null && !replyId.isEmpty()) {
            replies.get(replyId).add(barrage);
        } else {
            barrages.add(barrage);
            replies.put((String) barrage.get("barrageId"), new ArrayList<>());
        }
        return b.ok(b.gson.toJsonTree(barrage));
    }

    private JsonObject flagged(BackendServer.User user, String content) {
        reports.add("filter:" + content);
        return b.ok(null);
    }

    /** ViolationBody {barrageId, groupId, userId, content, reason}. */
    private JsonObject report(BackendServer.User user, JsonObject body) {
        String barrageId = BackendServer.str(body, "barrageId");
        if (barrageId == null || !replies.containsKey(barrageId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "弹幕不存在", null);
        reports.add(barrageId + ":" + BackendServer.str(body, "reason"));
        return b.ok(null);
    }

    /** ReplyBarrageResp {musicBarrageVO, replyList}: the user's latest barrage that got replies. */
    private JsonObject latestReplied(BackendServer.User user) {
        for (int i = barrages.size() - 1; i >= 0; i--) {
            Map<String, Object> barrage = barrages.get(i);
            List<Map<String, Object>> list = replies.get(barrage.get("barrageId"));
            if (user.uuid.equals(barrage.get("ownerUuid")) && !list.isEmpty()) {
                Map<String, Object> resp = new LinkedHashMap<>();
                resp.put("musicBarrageVO", barrage);
                resp.put("replyList", list);
                return b.ok(b.gson.toJsonTree(resp));
            }
        }
        return b.ok(null);
    }

    /** The barrage texts in the music room (replies not among them), for tests. */
    public static List<String> musicBarrages(BackendServer b) {
        List<String> texts = new ArrayList<>();
        for (Map<String, Object> barrage : OF.get(b).barrages) texts.add((String) barrage.get("content"));
        return texts;
    }
}
