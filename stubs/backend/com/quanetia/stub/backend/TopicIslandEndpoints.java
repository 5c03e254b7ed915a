// Stands in for the backend's topic-island and group-blackboard endpoints (app/api2 GroupIslandApi,
// ChatRepository): the islands a user settles on, each island's group chat and its members, and each group's blackboard. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TopicIslandEndpoints {

    /** The islands the server holds: id -> {name, text}. */
    private final Map<String, String[]> islands = new LinkedHashMap<>();
    /** user id -> ids of the islands the user settled on, in settling order */
    private final Map<Integer, Set<String>> settled = new HashMap<>();
    /** group id -> its blackboard: GroupBlackboardStatBean {status, showingIndex, pics} */
    private final Map<String, JsonObject> blackboards = new HashMap<>();
    /** group id ("tg_" + island id, one group chat per island) -> its members, and those who left */
    private final Map<String, Set<BackendServer.User>> members = new HashMap<>();
    private final Map<String, Set<BackendServer.User>> exited = new HashMap<>();
    private final BackendServer b;

    private TopicIslandEndpoints(BackendServer b) {
        this.b = b;
        islands.put("101", new String[]{"晚风岛", "吹吹晚风"});
        islands.put("102", new String[]{"星河岛", "一起看星星"});
        islands.put("103", new String[]{"读书岛", "今天读了什么"});
        for (String id : islands.keySet()) {
            members.put("tg_" + id, new LinkedHashSet<>());
            exited.put("tg_" + id, new LinkedHashSet<>());
        }
    }

    static void register(BackendServer b) {
        TopicIslandEndpoints e = new TopicIslandEndpoints(b);
        b.endpoints.put("GET group/island/discovery/list", (user, query, body) -> e.discovery(user, BackendServer.intOf(query.get("type"), 2)));
        b.endpoints.put("GET group/island/following/list", (user, query, body) -> e.discovery(user, 1));
        b.endpoints.put("GET group/island/following", (user, query, body) -> e.follow(user, query));
        b.endpoints.put("GET group/island/detail", (user, query, body) -> e.detail(user, query.get("id")));
        b.endpoints.put("GET group/island/posts/list/v2", (user, query, body) -> e.posts(query));
        b.endpoints.put("GET group/island/hotList", (user, query, body) -> e.hot(query.get("islandId")));
        b.endpoints.put("GET group/blackboard/toggle", (user, query, body) -> e.toggle(query));
        b.endpoints.put("GET group/blackboard/page", (user, query, body) -> e.page(query));
        b.endpoints.put("POST group/blackboard/edit", (user, query, body) -> e.edit(body));
        b.endpoints.put("GET group/island/group/list", (user, query, body) -> e.groups(user, query.get("islandId")));
        b.endpoints.put("GET group/island/share/list", (user, query, body) -> e.shareList(user, query.get("postId")));
        b.endpoints.put("GET group/member/list/v3", (user, query, body) -> e.groupMembers(query));
        b.endpoints.put("GET group/msg/list/v2", (user, query, body) -> e.history(query.get("groupId")));
        BackendServer.Endpoint roomJoin = b.endpoints.get("GET group/join/v2");
        b.endpoints.put("GET group/join/v2", (user, query, body) -> e.members.containsKey(String.valueOf(query.get("groupId")))
                ? e.join(user, query.get("groupId")) : roomJoin.answer(user, query, body));
    }

    private Set<String> settledOf(BackendServer.User user) {
        return settled.computeIfAbsent(user.userId, k -> new LinkedHashSet<>());
    }

    /** IslandMetaBean {island: PostIslandBean, name, type 1, img}: type 1 the user's islands, else all. */
    private JsonObject discovery(BackendServer.User user, int type) {
        Set<String> mine = settledOf(user);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> entry : islands.entrySet()) {
            if (type == 1 && !mine.contains(entry.getKey())) continue;
            JsonObject island = new JsonObject();
            island.addProperty("id", entry.getKey());
            island.addProperty("name", entry.getValue()[0]);
            island.addProperty("text", entry.getValue()[1]);
            island.addProperty("followed", mine.contains(entry.getKey()) ? 1 : 0);
            island.addProperty("hasHotFlag", 0);
            island.addProperty("memberCount", memberCount(entry.getKey()));
            JsonObject meta = new JsonObject();
            meta.add("island", island);
            meta.addProperty("name", entry.getValue()[0]);
            meta.addProperty("type", 1);
            list.add(meta);
        }
        return b.ok(list);
    }

    /** PostIslandBean {id, name, text, followed, hasHotFlag, memberCount, postsCount, hasChatGroup, categoryList}. */
    private JsonObject detail(BackendServer.User user, String id) {
        if (id == null || !islands.containsKey(id)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "岛屿不存在", null);
        JsonObject island = new JsonObject();
        island.addProperty("id", id);
        island.addProperty("name", islands.get(id)[0]);
        island.addProperty("text", islands.get(id)[1]);
        island.addProperty("followed", settledOf(user).contains(id) ? 1 : 0);
        island.addProperty("hasHotFlag", 0);
        island.addProperty("memberCount", memberCount(id));
        island.addProperty("postsCount", b.postsOn(id).size());
        island.addProperty("hasChatGroup", true);
        island.add("categoryList", new JsonArray());
        return b.ok(island);
    }

    /** query id, lastTime, pageSize: TopPageResp {list [MultiContentBean {id, content, userNickname, newTime}], nextHasMore}, newest first. */
    private JsonObject posts(Map<String, String> query) {
        String id = query.get("id");
        if (id == null || !islands.containsKey(id)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "岛屿不存在", null);
        long lastTime = query.get("lastTime") == null ? Long.MAX_VALUE : Long.parseLong(query.get("lastTime"));
        int pageSize = BackendServer.intOf(query.get("pageSize"), 10);
        JsonArray list = new JsonArray();
        boolean more = false;
        synchronized (b) {
            for (int i = b.posts.size() - 1; i >= 0; i--) {
                BackendServer.Post post = b.posts.get(i);
                if (!id.equals(post.islandId) || i + 1 >= lastTime) continue;
                if (list.size() == pageSize) { more = true; break; }
                JsonObject item = new JsonObject();
                item.addProperty("id", post.id);
                item.addProperty("type", 3);
                item.addProperty("content", post.content);
                item.addProperty("userNickname", post.author.nickName);
                item.addProperty("newTime", i + 1);
                list.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("nextHasMore", more ? 1 : 0);
        return b.ok(page);
    }

    /** query islandId (none: every island): [HotCommentBean {type 1 topic / 3 post, title}], the island posts newest first. */
    private JsonObject hot(String islandId) {
        JsonArray list = new JsonArray();
        synchronized (b) {
            for (int i = b.posts.size() - 1; i >= 0; i--) {
                BackendServer.Post post = b.posts.get(i);
                if (post.islandId == null || (islandId != null && !islandId.equals(post.islandId))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("type", post.topicId != null ? 1 : 3);
                item.addProperty("title", post.content);
                list.add(item);
            }
        }
        return b.ok(list);
    }

    private int memberCount(String islandId) {
        int count = 0;
        for (Set<String> ids : settled.values()) if (ids.contains(islandId)) count++;
        return count;
    }

    /** type 1 settles on the island, 2 leaves it. */
    private JsonObject follow(BackendServer.User user, Map<String, String> query) {
        String id = query.get("id");
        int type = BackendServer.intOf(query.get("type"), 0);
        if (id == null || !islands.containsKey(id)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "岛屿不存在", null);
        if (type == 1) settledOf(user).add(id);
        else if (type == 2) settledOf(user).remove(id);
        else return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        return b.ok(b.gson.toJsonTree(type == 1 ? "已驻扎" : "已离开"));
    }

    private JsonObject board(String groupId) {
        return blackboards.computeIfAbsent(groupId, k -> {
            JsonObject stat = new JsonObject();
            stat.addProperty("status", 0);
            stat.addProperty("showingIndex", 0);
            stat.add("pics", new JsonArray());
            return stat;
        });
    }

    /** query groupId, show (1 shows, 0 hides): the GroupBlackboardStatBean. */
    private JsonObject toggle(Map<String, String> query) {
        String groupId = query.get("groupId");
        if (groupId == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "群组不存在", null);
        JsonObject stat = board(groupId);
        if (BackendServer.intOf(query.get("show"), 0) == 1 && stat.getAsJsonArray("pics").size() == 0) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "小黑板还没有图片", null);
        }
        stat.addProperty("status", BackendServer.intOf(query.get("show"), 0) == 1 ? 1 : 0);
        return b.ok(stat);
    }

    /** query groupId, page: the page shown. */
    private JsonObject page(Map<String, String> query) {
        JsonObject stat = board(String.valueOf(query.get("groupId")));
        int page = BackendServer.intOf(query.get("page"), 0);
        if (page < 0 || page >= stat.getAsJsonArray("pics").size()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "没有这一页", null);
        stat.addProperty("showingIndex", page);
        return b.ok(stat);
    }

    /** JSON BlackboardEditBody {groupId, pictureList [PictureEntity]}: at most 9 pictures, each uploaded. */
    private JsonObject edit(JsonObject body) {
        String groupId = BackendServer.str(body, "groupId");
        if (groupId == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "群组不存在", null);
        JsonElement list = body.get("pictureList");
        JsonArray pics = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        if (pics.size() > 9) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "最多上传9张图片", null);
        JsonObject stat = board(groupId);
        stat.add("pics", pics);
        if (pics.size() == 0) stat.addProperty("status", 0);
        stat.addProperty("showingIndex", 0);
        return b.ok(stat);
    }

    /** IslandChatGroupBean {groupId, name, memberCnt, status 2 once a member}: the island's group chat. */
    private JsonObject groups(BackendServer.User user, String islandId) {
        if (islandId == null || !islands.containsKey(islandId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "岛屿不存在", null);
        Set<BackendServer.User> ids = members.get("tg_" + islandId);
        JsonObject group = new JsonObject();
        group.addProperty("groupId", "tg_" + islandId);
        group.addProperty("name", islands.get(islandId)[0] + "交流群");
        group.addProperty("memberCnt", ids.size());
        group.addProperty("status", ids.contains(user) ? 2 : 0);
        JsonArray list = new JsonArray();
        list.add(group);
        return b.ok(list);
    }

    /** query postId: [IslandChatGroupBean] of the island group chats the user is a member of, to share the post into. */
    private JsonObject shareList(BackendServer.User user, String postId) {
        boolean found = false;
        synchronized (b) {
            for (BackendServer.Post post : b.posts) found |= post.id.equals(postId);
        }
        if (!found) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Set<BackendServer.User>> entry : members.entrySet()) {
            if (!entry.getValue().contains(user)) continue;
            JsonObject group = new JsonObject();
            group.addProperty("groupId", entry.getKey());
            group.addProperty("name", islands.get(entry.getKey().substring(3))[0] + "交流群");
            group.addProperty("memberCnt", entry.getValue().size());
            group.addProperty("status", 2);
            list.add(group);
        }
        return b.ok(list);
    }

    private JsonObject join(BackendServer.User user, String groupId) {
        members.get(groupId).add(user);
        exited.get(groupId).remove(user);
        return b.ok(null);
    }

    /** query groupId, status (1 members, 2 those who left): ChatGroupInfo {group {groupId}, list [UserInfoBean {id, uuid, nickName}]}. */
    private JsonObject groupMembers(Map<String, String> query) {
        String groupId = query.get("groupId");
        // the same endpoint serves the island rooms' groups (ImEndpoints), whose leavers the server doesn't keep
        ImEndpoints.Room room = ImEndpoints.of.get(b).rooms.get(groupId);
        if (room == null && (groupId == null || !members.containsKey(groupId))) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "群组不存在", null);
        boolean left = BackendServer.intOf(query.get("status"), 1) == 2;
        JsonArray list = new JsonArray();
        for (BackendServer.User member : room != null ? (left ? Set.<BackendServer.User>of() : room.members) : (left ? exited : members).get(groupId)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", member.uuid);
            bean.addProperty("uuid", member.uuid);
            bean.addProperty("nickName", member.nickName);
            list.add(bean);
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        JsonObject info = new JsonObject();
        info.add("group", group);
        info.add("list", list);
        return b.ok(info);
    }

    /** PageResp of ChatHistoryBean: messages travel through the IM, so the server keeps no history of its own. */
    private JsonObject history(String groupId) {
        if (groupId == null || !members.containsKey(groupId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "群组不存在", null);
        JsonObject page = new JsonObject();
        page.add("list", new JsonArray());
        page.addProperty("nextHasMore", 0);
        return b.ok(page);
    }
}
