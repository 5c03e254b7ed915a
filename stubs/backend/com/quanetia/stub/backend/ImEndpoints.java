// Part of the backend stand-in (see BackendServer.java): the island chat rooms' endpoints (app/api2 ChatRepository,
// GroupIslandApi): the IM ticket, the rooms, joining, quitting, the user's online reports and each room's topics.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImEndpoints {

    /** A float island room: GroupInfoBean / GroupBriefBean. */
    static final class Room {
        final String groupId;
        final String name;
        final String theme;
        final int type;
        final Set<BackendServer.User> members = new LinkedHashSet<>();
        BackendServer.User owner;
        /** The members' topics (TopicUserItem), and the topic on now (its id, or null). */
        final JsonArray topics = new JsonArray();
        String topicId;

        Room(String groupId, String name, String theme, int type) {
            this.groupId = groupId;
            this.name = name;
            this.theme = theme;
            this.type = type;
        }
    }

    private final BackendServer b;
    /** The rooms the server holds (its catalogue), by group id. */
    final Map<String, Room> rooms = new LinkedHashMap<>();
    /** userId -> the user's IM signature. */
    private final Map<Integer, String> tickets = new LinkedHashMap<>();
    /** userId -> the room the user last reported online in (status 1), removed on 0. */
    final Map<Integer, String> online = new LinkedHashMap<>();

    private ImEndpoints(BackendServer b) {
        this.b = b;
        for (Room room : new Room[]{new Room("1001", "晚风岛", "聊聊今天的心情", 1), new Room("1002", "星光岛", "睡前小故事", 1)}) {
            rooms.put(room.groupId, room);
        }
    }

    static final Map<BackendServer, ImEndpoints> of = new java.util.WeakHashMap<>();

    static void register(BackendServer b) {
        ImEndpoints im = new ImEndpoints(b);
        of.put(b, im);
        b.endpoints.put("GET group/ticket", (user, query, body) -> im.ticket(user, query));
        b.endpoints.put("GET group/link/report", (user, query, body) -> b.ok(null));
        b.endpoints.put("GET group/online/report", (user, query, body) -> im.reportOnline(user, query));
        b.endpoints.put("GET group/list", (user, query, body) -> im.list(query));
        b.endpoints.put("GET group/match", (user, query, body) -> im.match(user));
        b.endpoints.put("GET group/brief", (user, query, body) -> im.brief(query));
        b.endpoints.put("GET group/join", (user, query, body) -> im.join(user, query, true));
        b.endpoints.put("GET group/join/v2", (user, query, body) -> im.join(user, query, false));
        b.endpoints.put("GET group/quit", (user, query, body) -> im.quit(user, query));
        b.endpoints.put("GET group/conf", (user, query, body) -> b.ok(b.gson.toJsonTree(CONF)));
        b.endpoints.put("GET group/create", (user, query, body) -> im.create(user, query));
        b.endpoints.put("GET group/topic/list", (user, query, body) -> im.topics(query));
        b.endpoints.put("GET group/topic/set", (user, query, body) -> im.setTopic(user, query));
        b.endpoints.put("GET group/topic/cancel", (user, query, body) -> im.cancelTopic(user, query));
    }

    /** GroupTicket {userSig}: a new signature when force is 1, else the one the user holds. */
    private JsonObject ticket(BackendServer.User user, Map<String, String> query) {
        String sig = tickets.get(user.userId);
        if (sig == null || BackendServer.intOf(query.get("force"), 0) == 1) {
            sig = UUID.randomUUID().toString().replace("-", "");
            tickets.put(user.userId, sig);
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("userSig", sig);
        return b.ok(ticket);
    }

    private JsonObject reportOnline(BackendServer.User user, Map<String, String> query) {
        Room room = rooms.get(query.get("groupId"));
        if (room == null || !room.members.contains(user)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "不在浮岛中", null);
        if (BackendServer.intOf(query.get("status"), 0) == 1) online.put(user.userId, room.groupId);
        else online.remove(user.userId);
        return b.ok(null);
    }

    /** GroupConfMeta: the scenes, content tags and age ranges an island is made with. */
    static final Map<String, Object> CONF = Map.of(
            "sceneList", java.util.List.of(Map.of("id", "s1", "name", "星空海滩", "hasEvent", 1), Map.of("id", "s2", "name", "雨林小屋", "hasEvent", 1)),
            "contentList", java.util.List.of(Map.of("id", "c1", "content", "闲聊"), Map.of("id", "c2", "content", "读书")),
            "ageList", java.util.List.of("12-15", "16-22", "23-30", "30-40"));

    /** A room made by its owner: named, with a known content tag and scene, for at least one age range. */
    private JsonObject create(BackendServer.User user, Map<String, String> query) {
        String name = query.get("name"), ages = query.get("ages");
        String tag = null;
        for (Object t : (java.util.List<?>) CONF.get("contentList")) {
            if (((Map<?, ?>) t).get("id").equals(query.get("contentId"))) tag = (String) ((Map<?, ?>) t).get("content");
        }
        boolean scene = ((java.util.List<?>) CONF.get("sceneList")).stream().anyMatch(s -> ((Map<?, ?>) s).get("id").equals(query.get("sceneId")));
        if (name == null || name.isEmpty() || tag == null || !scene || ages == null || ages.isEmpty()) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "浮岛信息不完整", null);
        }
        Room room = new Room(String.valueOf(2001 + rooms.size()), name, tag, query.get("startDate") == null ? 1 : 2);
        room.owner = user;
        rooms.put(room.groupId, room);
        return b.ok(info(room));
    }

    private JsonObject brief(Room room) {
        JsonObject brief = new JsonObject();
        brief.addProperty("groupId", room.groupId);
        brief.addProperty("theme", room.theme);
        brief.addProperty("type", room.type);
        return brief;
    }

    private JsonObject info(Room room) {
        JsonObject info = new JsonObject();
        info.addProperty("groupId", room.groupId);
        info.addProperty("name", room.name);
        info.addProperty("title", room.theme);
        info.addProperty("type", room.type);
        info.addProperty("status", 1);
        info.addProperty("anonymous", 2);
        info.addProperty("memberCount", room.members.size());
        info.addProperty("joinedAmount", room.members.size());
        JsonArray members = new JsonArray();
        for (BackendServer.User member : room.members) members.add(b.userInfo(member, null, new BackendServer.Session()));
        info.add("memberList", members);
        return info;
    }

    /** The rooms after the room groupId (all when it is absent). */
    private JsonObject list(Map<String, String> query) {
        JsonArray list = new JsonArray();
        boolean after = query.get("groupId") == null || !rooms.containsKey(query.get("groupId"));
        for (Room room : rooms.values()) {
            if (after) list.add(info(room));
            if (room.groupId.equals(query.get("groupId"))) after = true;
        }
        return b.ok(list);
    }

    /** MatchGroupMeta {groupVOList, bestGroup}: the rooms the user may enter, and the fullest of them. */
    private JsonObject match(BackendServer.User user) {
        JsonArray open = new JsonArray();
        Room best = null;
        for (Room room : rooms.values()) {
            open.add(info(room));
            if (best == null || room.members.size() > best.members.size()) best = room;
        }
        JsonObject meta = new JsonObject();
        meta.add("groupVOList", open);
        meta.add("bestGroup", best == null ? null : info(best));
        return b.ok(meta);
    }

    private JsonObject brief(Map<String, String> query) {
        Room room = rooms.get(query.get("groupId"));
        if (room == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "浮岛已消失", null);
        return b.ok(brief(room));
    }

    private JsonObject join(BackendServer.User user, Map<String, String> query, boolean withBrief) {
        Room room = rooms.get(query.get("groupId"));
        if (room == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "浮岛已消失", null);
        room.members.add(user);
        return b.ok(withBrief ? brief(room) : null);
    }

    /** ChatGroupInfo {group, list}: the room as the user leaves it. */
    private JsonObject quit(BackendServer.User user, Map<String, String> query) {
        Room room = rooms.get(query.get("groupId"));
        if (room == null || !room.members.remove(user)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "不在浮岛中", null);
        online.remove(user.userId);
        JsonObject info = new JsonObject();
        info.add("group", brief(room));
        info.add("list", info(room).get("memberList"));
        return b.ok(info);
    }

    private JsonObject topics(Map<String, String> query) {
        Room room = rooms.get(query.get("groupId"));
        if (room == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "浮岛已消失", null);
        return b.ok(room.topics);
    }

    /**
     * Puts a topic on in a room the user is in: the member's topic whose author's id comes as title (then marked put on,
     * status 1), else the user's own text; the room hears of it from the server's account (IMGroupTopicChangeBean, action 1; userType 3 a member's).
     */
    private JsonObject setTopic(BackendServer.User user, Map<String, String> query) {
        Room room = rooms.get(query.get("groupId"));
        String content = query.get("content");
        if (room == null || !room.members.contains(user)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "不在浮岛中", null);
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "主题不能为空", null);
        JsonObject proposal = null;
        for (com.google.gson.JsonElement t : room.topics) {
            if (t.getAsJsonObject().get("userId").getAsString().equals(query.get("title"))) proposal = t.getAsJsonObject();
        }
        if (proposal != null) proposal.addProperty("status", 1);
        room.topicId = UUID.randomUUID().toString().replace("-", "");
        announceTopic(room, 1, content, proposal == null ? user.nickName : proposal.get("name").getAsString(), proposal == null ? 1 : 3);
        return b.ok(null);
    }

    private JsonObject cancelTopic(BackendServer.User user, Map<String, String> query) {
        for (Room room : rooms.values()) {
            if (room.topicId != null && room.topicId.equals(query.get("topicId")) && room.members.contains(user)) {
                announceTopic(room, 2, null, user.nickName, 1);
                room.topicId = null;
                return b.ok(null);
            }
        }
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "主题已撤下", null);
    }

    private void announceTopic(Room room, int action, String content, String nickName, int userType) {
        JsonObject change = new JsonObject();
        change.addProperty("action", action);
        change.addProperty("content", content);
        change.addProperty("nickName", nickName);
        change.addProperty("userType", userType);
        change.addProperty("uuid", room.topicId);
        change.addProperty("sendTime", System.currentTimeMillis() / 1000);
        JsonObject custom = new JsonObject();
        custom.add("groupThemeChangeBody", change);
        JsonObject data = new JsonObject();
        data.add("xindaoCustom", custom);
        com.tencent.imsdk.v2.ImBus.serverSendGroup("administrator", room.groupId, data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The member with this phone proposes [content] as the room's topic, as members do outside the app (for tests). */
    public static void proposeTopic(BackendServer b, String groupId, String mobile, String content) {
        for (BackendServer.User user : b.users.values()) {
            if (!mobile.equals(user.mobile)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("userId", user.uuid);
            item.addProperty("name", user.nickName);
            item.addProperty("sex", user.sex);
            if (user.birthday != null) item.addProperty("age", java.time.Year.now().getValue() - Integer.parseInt(user.birthday.substring(0, 4)));
            item.addProperty("upperImg", user.headImg);
            item.addProperty("content", content);
            item.addProperty("status", 0);
            of.get(b).rooms.get(groupId).topics.add(item);
        }
    }

    /** The names of the rooms the user with this phone made (for tests). */
    public static java.util.List<String> made(BackendServer b, String mobile) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Room room : of.get(b).rooms.values()) if (room.owner != null && mobile.equals(room.owner.mobile)) names.add(room.name);
        return names;
    }

    /** Makes the user an island owner, who may make islands; the user's next sign-in carries it (for tests). */
    public static void owner(BackendServer b, String mobile) {
        for (BackendServer.User user : b.users.values()) if (mobile.equals(user.mobile)) user.groupOwnerPower = 1;
    }

    /** The server's "administrator" account sends the user with this phone the app's own message (xindaoCustom) over the IM. */
    public static void adminSend(BackendServer b, String mobile, Object custom) {
        for (BackendServer.User user : b.users.values()) {
            if (mobile.equals(user.mobile)) {
                JsonObject data = new JsonObject();
                data.add("xindaoCustom", b.gson.toJsonTree(custom));
                com.tencent.imsdk.v2.ImBus.serverSend("administrator", user.uuid, data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
    }

    /** The names of the room's members, in the order they joined (for tests). */
    public static java.util.List<String> members(BackendServer b, String groupId) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (BackendServer.User user : of.get(b).rooms.get(groupId).members) names.add(user.mobile);
        return names;
    }
}
