// Stands in for more endpoints of the app's backend that built screens call and no other part of this
// stand-in serves: the island rooms' management, voyages made and answered, travel stories
// edited, the treasure island, the eggs and the night talk. See
// stubs/backend/README.md, "Jobs endpoints". State per server; each answers from it and the request.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JobsRoomEndpoints {

    private final BackendServer b;

    /** group id -> user -> what the room's owner or the user set: "role", "anonymous", "muted" */
    private final Map<String, Map<BackendServer.User, Map<String, Integer>>> roomMembers = new HashMap<>();
    /** group id -> the scene the room moved to */
    private final Map<String, String> roomScenes = new HashMap<>();
    /** user id -> the rooms the user subscribed to */
    private final Map<Integer, Set<String>> subscriptions = new HashMap<>();
    /** "group id message id" of each message taken back */
    final List<String> revoked = new ArrayList<>();

    /** A voyage asked of another: {id, from, to, scene, name, status (1 waiting, 2 accepted, 3 refused)}. */
    private final List<Object[]> invites = new ArrayList<>();
    /** voyage id -> the name its members gave it */
    private final Map<String, String> voyageNames = new HashMap<>();

    /** talk id -> its danmakus {id, content} */
    private final Map<String, List<JsonObject>> danmakus = new HashMap<>();
    /** "kind id detail user" of each like, share and report of the night talk */
    final List<String> talkMarks = new ArrayList<>();

    /** user id -> the day (since the epoch) the user last opened the island's box */
    private final Map<Integer, Long> boxOpened = new HashMap<>();
    /** the users who took the island's inherit reward */
    private final Set<Integer> inherited = new LinkedHashSet<>();
    /** What the island's treasure box gives once a day, and the inherit reward once: shells. */
    static final int BOX_SHELLS = 5;
    static final int INHERIT_SHELLS = 20;

    private JobsRoomEndpoints(BackendServer b) {
        this.b = b;
    }

    static void register(BackendServer b) {
        JobsRoomEndpoints r = new JobsRoomEndpoints(b);
        r.rooms();
        r.voyages();
        r.stories();
        r.island();
        r.eggs();
    }

    private void serve(String endpoint, BackendServer.Endpoint answer) {
        b.endpoints.putIfAbsent(endpoint, answer);
    }

    private static JsonObject bad(String msg) {
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, msg, null);
    }

    private JsonElement call(String endpoint, BackendServer.User user, Map<String, String> query) {
        BackendServer.Endpoint e = b.endpoints.get(endpoint);
        JsonObject answer = e == null ? null : e.answer(user, query, null);
        return answer == null || answer.get("code").getAsInt() != BackendServer.CODE_OK ? null : answer.get("data");
    }

    private BackendServer.User userOf(String idOrUuid) {
        for (BackendServer.User user : b.users.values()) {
            if (user.uuid.equals(idOrUuid) || String.valueOf(user.userId).equals(idOrUuid)) return user;
        }
        return null;
    }

    // ===== the island rooms (ImEndpoints keeps the rooms and their members) =====

    private ImEndpoints.Room room(String groupId) {
        return groupId == null ? null : ImEndpoints.of.get(b).rooms.get(groupId);
    }

    /** GroupInfoBean of the room as ImEndpoints lists it, with its scene and the user's anonymity. */
    private JsonObject info(BackendServer.User user, String groupId) {
        JsonElement list = call("GET group/list", user, Map.of());
        if (list == null) return null;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject();
            if (!groupId.equals(BackendServer.str(info, "groupId"))) continue;
            info.addProperty("sceneId", roomScenes.get(groupId));
            Integer anonymous = memberState(groupId, user).get("anonymous");
            if (anonymous != null) info.addProperty("anonymous", anonymous);
            return info;
        }
        return null;
    }

    private Map<String, Integer> memberState(String groupId, BackendServer.User user) {
        return roomMembers.computeIfAbsent(groupId, k -> new HashMap<>()).computeIfAbsent(user, k -> new HashMap<>());
    }

    private JsonArray infos(BackendServer.User user, Iterable<String> groupIds) {
        JsonArray list = new JsonArray();
        for (String id : groupIds) {
            JsonObject info = info(user, id.trim());
            if (info != null) list.add(info);
        }
        return list;
    }

    private void rooms() {
        serve("GET group/infos", (user, q, body) -> b.ok(infos(user, List.of(String.valueOf(q.get("groupIds")).split(",")))));
        serve("POST group/check", (user, q, body) -> {
            List<String> ids = new ArrayList<>();
            if (body != null && body.has("groupIds")) for (JsonElement id : body.getAsJsonArray("groupIds")) ids.add(id.getAsString());
            return b.ok(infos(user, ids));
        });
        // the owner mutes (op 1) or sends off (op 3) a member
        serve("GET group/admin/operation", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            BackendServer.User target = userOf(q.get("userId"));
            if (room == null || target == null || !room.members.contains(target)) return bad("不在浮岛中");
            if (room.owner != user) return bad("只有岛主可以这样做");
            int op = BackendServer.intOf(q.get("op"), 0);
            if (op == 3) room.members.remove(target);
            else if (op == 1) memberState(room.groupId, target).put("muted", 1);
            else return bad("参数错误");
            return b.ok(null);
        });
        serve("GET group/anonymous", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            if (room == null || !room.members.contains(user)) return bad("不在浮岛中");
            memberState(room.groupId, user).put("anonymous", BackendServer.intOf(q.get("type"), 1));
            return b.ok(null);
        });
        // a member's role: the owner sets anyone's, a member only their own
        serve("GET group/role", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            BackendServer.User target = userOf(q.get("userId"));
            if (room == null || target == null || !room.members.contains(target)) return bad("不在浮岛中");
            if (room.owner != user && target != user) return bad("只有岛主可以这样做");
            memberState(room.groupId, target).put("role", BackendServer.intOf(q.get("role"), 0));
            return b.ok(null);
        });
        serve("GET group/msg/revoke", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            if (room == null || !room.members.contains(user)) return bad("不在浮岛中");
            revoked.add(room.groupId + " " + q.get("msgId"));
            return b.ok(null);
        });
        serve("GET group/scene/switch", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            if (room == null || !room.members.contains(user)) return bad("不在浮岛中");
            boolean known = ((List<?>) ImEndpoints.CONF.get("sceneList")).stream().anyMatch(s -> ((Map<?, ?>) s).get("id").equals(q.get("sceneId")));
            if (!known) return bad("目的地不存在");
            roomScenes.put(room.groupId, q.get("sceneId"));
            return b.ok(null);
        });
        serve("GET group/spectator/exit/v2", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            if (room == null || !room.members.remove(user)) return bad("不在浮岛中");
            return b.ok(null);
        });
        // type 1 subscribes to the room's opening, any other cancels
        serve("GET group/subscribe", (user, q, body) -> {
            ImEndpoints.Room room = room(q.get("groupId"));
            if (room == null) return bad("浮岛已消失");
            Set<String> mine = subscriptions.computeIfAbsent(user.userId, k -> new LinkedHashSet<>());
            if (BackendServer.intOf(q.get("type"), 0) == 1) mine.add(room.groupId); else mine.remove(room.groupId);
            return b.ok(null);
        });
        // nobody applies to host on this server: no audit is waiting
        serve("GET host/exam/audit/stat", (user, q, body) -> b.ok(new JsonObject()));
    }

    // ===== voyages (SeaEndpoints keeps them once they set sail) =====

    private void voyages() {
        serve("POST sailing/launch", (user, q, body) -> {
            BackendServer.User other = body == null ? null : userOf(BackendServer.str(body, "uuid"));
            String scene = body == null ? null : BackendServer.str(body, "sceneId");
            boolean known = ((List<?>) ImEndpoints.CONF.get("sceneList")).stream().anyMatch(s -> ((Map<?, ?>) s).get("id").equals(scene));
            if (other == null || other == user) return bad("请选择同行的岛友");
            if (!known) return bad("目的地不存在");
            Object[] invite = {"v-invite-" + (invites.size() + 1), user, other, scene, BackendServer.str(body, "name"), 1};
            invites.add(invite);
            return b.ok(sail(invite, user));
        });
        // action 1 sets sail with the one who asked, any other refuses
        serve("GET sailing/accept", (user, q, body) -> {
            for (Object[] invite : invites) {
                if (!invite[0].equals(q.get("id")) || invite[2] != user || (int) invite[5] != 1) continue;
                boolean accept = BackendServer.intOf(q.get("action"), 0) == 1;
                invite[5] = accept ? 2 : 3;
                if (accept) {
                    SeaEndpoints.STATES.get(b).voyages.add(new Object[]{invite[0], invite[1], user, BackendServer.now(), invite[3], invite[3], false});
                    if (invite[4] != null) voyageNames.put((String) invite[0], (String) invite[4]);
                }
                return b.ok(null);
            }
            return bad("邀请已失效");
        });
        serve("GET sailing/name/update", (user, q, body) -> {
            String name = q.get("name");
            if (name == null || name.trim().isEmpty()) return bad("名字不能为空");
            if (SeaEndpoints.STATES.get(b).voyageOf(user, q.get("id")) == null) return bad("远航不存在");
            voyageNames.put(q.get("id"), name.trim());
            return b.ok(null);
        });
        // the voyage's detail carries the name its members gave it
        BackendServer.Endpoint detail = b.endpoints.get("GET sailing/detail");
        if (detail != null) b.endpoints.put("GET sailing/detail", (user, q, body) -> {
            JsonObject answer = detail.answer(user, q, body);
            String name = voyageNames.get(q.get("id"));
            if (name != null && answer.get("data") != null && answer.get("data").isJsonObject()) answer.getAsJsonObject("data").addProperty("name", name);
            return answer;
        });
        // the chat goes through the IM: the server keeps no copy of it
        serve("POST im/chatHistory/querySailChat", (user, q, body) -> {
            String chatId = body == null ? null : BackendServer.str(body, "chatId");
            if (chatId == null) return bad("参数错误");
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", 0);
            page.add("list", new JsonArray());
            return b.ok(page);
        });
    }

    /** SailDetailBean of an invite: {id, type, name, status, destinationSceneId, sailMemberList}. */
    private JsonObject sail(Object[] invite, BackendServer.User viewer) {
        JsonObject sail = new JsonObject();
        sail.addProperty("id", (String) invite[0]);
        sail.addProperty("type", 1);
        sail.addProperty("name", (String) invite[4]);
        sail.addProperty("status", (int) invite[5]);
        sail.addProperty("destinationSceneId", (String) invite[3]);
        JsonArray members = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            BackendServer.User u = (BackendServer.User) invite[i];
            JsonObject member = new JsonObject();
            member.addProperty("uuid", u.uuid);
            member.addProperty("nickName", u.nickName);
            members.add(member);
        }
        sail.add("sailMemberList", members);
        return sail;
    }

    // ===== travel stories (SeaEndpoints keeps them) =====

    private void stories() {
        SeaEndpoints sea = SeaEndpoints.STATES.get(b);
        serve("GET story/delete", (user, q, body) -> {
            SeaEndpoints.Story story = sea.storyOf(q.get("storyId"));
            if (story == null || story.author != user) return bad("故事不存在");
            sea.stories.remove(story);
            return b.ok(null);
        });
        serve("GET story/get/update/info", (user, q, body) -> {
            SeaEndpoints.Story story = sea.storyOf(q.get("storyId"));
            if (story == null || story.author != user) return bad("故事不存在");
            return b.ok(sea.story(story, user));
        });
        // TravelBody {list [TravelGraphBean {id, content}], storyId, delIds}: pages kept by id are rewritten, new ones added
        serve("POST story/update", (user, q, body) -> {
            SeaEndpoints.Story story = body == null ? null : sea.storyOf(BackendServer.str(body, "storyId"));
            if (story == null || story.author != user) return bad("故事不存在");
            if (body.has("delIds") && body.get("delIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("delIds")) story.graphs.removeIf(g -> g[0].equals(id.getAsString()));
            }
            for (JsonElement e : body.getAsJsonArray("list")) {
                String id = BackendServer.str(e.getAsJsonObject(), "id");
                String content = BackendServer.str(e.getAsJsonObject(), "content");
                if (content == null || content.trim().isEmpty()) return bad("这段内容太少啦");
                String[] graph = story.graphs.stream().filter(g -> g[0].equals(id)).findFirst().orElse(null);
                if (graph != null) graph[1] = content; else story.graphs.add(new String[]{"g" + story.id + "-" + (story.graphs.size() + 1), content});
            }
            return b.ok(null);
        });
        serve("GET story/comment/info", (user, q, body) -> {
            JsonObject comment = storyComment(sea, q.get("commentId"));
            return comment == null ? bad("评论不存在") : b.ok(comment);
        });
        serve("GET story/comment/delete", (user, q, body) -> {
            JsonObject comment = storyComment(sea, q.get("commentId"));
            if (comment == null || !user.uuid.equals(BackendServer.str(comment.getAsJsonObject("author"), "uuid"))) return bad("评论不存在");
            for (SeaEndpoints.Story story : sea.stories) story.comments.remove(comment);
            return b.ok(null);
        });
    }

    private static JsonObject storyComment(SeaEndpoints sea, String id) {
        for (SeaEndpoints.Story story : sea.stories) for (JsonObject c : story.comments) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    // ===== the treasure island (IslandEndpoints keeps the islands) =====

    private void island() {
        serve("GET island/get", (user, q, body) -> {
            BackendServer.User owner = q.get("userId") == null || BackendServer.intOf(q.get("self"), 0) == 1 ? user : userOf(q.get("userId"));
            if (owner == null) return bad("用户不存在");
            JsonElement info = call("GET island/info", user, Map.of("uuid", owner.uuid));
            if (info == null) return bad("岛屿不存在");
            JsonObject island = new JsonObject();
            island.addProperty("islandName", owner.islandName);
            island.add("loveScore", info.getAsJsonObject().get("loveScore"));
            island.add("growingScore", info.getAsJsonObject().get("growingScore"));
            island.addProperty("isResident", owner == user ? 1 : 0);
            return b.ok(island);
        });
        serve("GET island/score/fallback", (user, q, body) -> {
            JsonElement mine = call("GET island/score/my", user, Map.of());
            JsonObject meta = new JsonObject();
            meta.add("score", mine != null && mine.isJsonObject() ? mine.getAsJsonObject().get("validScore") : null);
            return b.ok(meta);
        });
        // the island's townsfolk: those who visited it
        serve("GET island/townsfolk", (user, q, body) -> {
            JsonElement records = call("GET island/record/list", user, Map.of("targetUuid", String.valueOf(q.get("islandId"))));
            if (records == null) return bad("岛屿不存在");
            JsonArray list = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonElement e : records.isJsonObject() ? records.getAsJsonObject().getAsJsonArray("list") : records.getAsJsonArray()) {
                JsonObject visitor = e.getAsJsonObject().getAsJsonObject("user");
                if (visitor == null || !seen.add(BackendServer.str(visitor, "uuid"))) continue;
                JsonObject folk = new JsonObject();
                folk.addProperty("residentId", BackendServer.str(visitor, "uuid"));
                folk.addProperty("fullName", BackendServer.str(visitor, "nickName"));
                list.add(folk);
            }
            return b.ok(list);
        });
        serve("GET island/box/open", (user, q, body) -> {
            long today = BackendServer.now() / 86_400_000L;
            if (Long.valueOf(today).equals(boxOpened.get(user.userId))) return bad("今天的宝箱已经打开过了");
            boxOpened.put(user.userId, today);
            user.shells += BOX_SHELLS;
            JsonObject event = new JsonObject();
            event.add("rewards", shells(BOX_SHELLS));
            event.addProperty("desc", "宝箱里有" + BOX_SHELLS + "个贝壳");
            event.addProperty("type", BackendServer.intOf(q.get("type"), 0));
            return b.ok(event);
        });
        serve("GET island/inherit/reward", (user, q, body) -> {
            if (!inherited.add(user.userId)) return bad("奖励已经领取过了");
            user.shells += INHERIT_SHELLS;
            JsonObject reward = new JsonObject();
            reward.addProperty("rewardType", BackendServer.intOf(q.get("type"), 1));
            reward.add("rewards", shells(INHERIT_SHELLS));
            reward.addProperty("desc", "继承了" + INHERIT_SHELLS + "个贝壳");
            return b.ok(reward);
        });
    }

    private static JsonArray shells(int size) {
        JsonArray rewards = new JsonArray();
        JsonObject shells = new JsonObject();
        shells.addProperty("name", "贝壳");
        shells.addProperty("type", 1);
        shells.addProperty("size", size);
        rewards.add(shells);
        return rewards;
    }

    // ===== the eggs and the night talk (NightTalkEndpoints' talk) =====

    private void eggs() {
        // eggs are made in the egg editor, which no screen opens here: a user holds none, and none waits to be accepted
        serve("GET egg/talk/list", (user, q, body) -> {
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", 0);
            page.add("list", new JsonArray());
            return b.ok(page);
        });
        serve("GET egg/accept", (user, q, body) -> BackendServer.envelope(BackendServer.CODE_EXISTS, "蛋已失效", null));
        serve("POST egg/talk/danmaku", (user, q, body) -> {
            String talk = body == null ? null : BackendServer.str(body, "activityId");
            String content = body == null ? null : BackendServer.str(body, "content");
            if (!NightTalkEndpoints.TALK_ID.equals(talk)) return bad("夜谈不存在");
            if (content == null || content.trim().isEmpty()) return bad("说点什么吧");
            List<JsonObject> list = danmakus.computeIfAbsent(talk, k -> new ArrayList<>());
            JsonObject danmaku = new JsonObject();
            danmaku.addProperty("id", "dm" + (list.size() + 1));
            danmaku.addProperty("content", content.trim());
            list.add(danmaku);
            return b.ok(null);
        });
        // the talk's danmakus, order DESC newest first, after the one named start
        serve("GET egg/talk/danmaku/list", (user, q, body) -> {
            if (!NightTalkEndpoints.TALK_ID.equals(q.get("activityId"))) return bad("夜谈不存在");
            List<JsonObject> all = new ArrayList<>(danmakus.getOrDefault(q.get("activityId"), List.of()));
            if ("DESC".equals(q.get("order"))) java.util.Collections.reverse(all);
            int from = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).get("id").getAsString().equals(q.get("start"))) from = i + 1;
            int to = Math.min(all.size(), from + BackendServer.intOf(q.get("size"), 10));
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", to < all.size() ? 1 : 0);
            page.add("list", b.gson.toJsonTree(all.subList(from, to)));
            return b.ok(page);
        });
        serve("GET egg/talk/like", (user, q, body) -> talkMark("like " + q.get("typeName") + " " + q.get("typeId") + " " + q.get("likeType"), user));
        serve("GET egg/talk/share", (user, q, body) -> {
            if (!NightTalkEndpoints.TALK_ID.equals(q.get("activityId"))) return bad("夜谈不存在");
            return talkMark("share " + q.get("activityId"), user);
        });
        serve("POST egg/talk/report", (user, q, body) -> {
            if (body == null || BackendServer.str(body, "id") == null) return bad("参数错误");
            return talkMark("report " + BackendServer.str(body, "type") + " " + BackendServer.str(body, "id") + " " + BackendServer.str(body, "reason"), user);
        });
    }

    private JsonObject talkMark(String mark, BackendServer.User user) {
        talkMarks.add(mark + " " + user.uuid);
        return b.ok(null);
    }
}
