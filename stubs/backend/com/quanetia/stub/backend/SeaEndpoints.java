// Stands in for the backend's travel-story (story/*) and sailing (sailing/*) endpoints, part of the backend stand-in
// (see BackendServer and stubs/backend/README.md): in-memory state per server.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeaEndpoints {

    /** The story sections (topics) the server holds: catalogue data. */
    static final String[][] TOPICS = {{"1", "那年夏天", "写下那个夏天"}, {"2", "远方的旅途", "路上的风景和人"}};

    static class Story {
        String id;
        BackendServer.User author;
        String topicId;
        long createTime;
        List<String[]> graphs = new ArrayList<>(); // {id, content}
        List<JsonObject> comments = new ArrayList<>();
        java.util.Set<BackendServer.User> likers = new java.util.HashSet<>();
    }

    final BackendServer b;
    final List<Story> stories = new ArrayList<>();
    /** user -> SailSettingConf {privateSail, teamSail, sailMsg, sailPreview, vibrateTips, voiceTips}, each 1 on, 0 off. */
    final Map<BackendServer.User, JsonObject> sailConfs = new java.util.HashMap<>();
    static final String[] SAIL_SWITCHES = {"privateSail", "teamSail", "sailMsg", "sailPreview", "vibrateTips", "voiceTips"};
    private int nextId = 1;
    /** The voyages: {id, user a, user b, set sail at (ms), destination scene, departure scene, ended}. */
    final List<Object[]> voyages = new ArrayList<>();
    /** The members reported: "voyage id, reason type, reported uuid". */
    final List<String> reports = new ArrayList<>();
    /** A voyage is at sea while the panel's boat takes its 8 steps of 18 s, then it has arrived. */
    static final long TRIP_MS = 144_000;
    static final Map<BackendServer, SeaEndpoints> STATES = new java.util.WeakHashMap<>();
    /** Mood id -> its comments and replies (CommentItemBean), oldest first; comment id -> its likers. */
    final Map<String, List<JsonObject>> moodComments = new java.util.HashMap<>();
    final Map<String, java.util.Set<BackendServer.User>> commentLikers = new java.util.HashMap<>();

    SeaEndpoints(BackendServer b) {
        this.b = b;
    }

    static void register(BackendServer b) {
        SeaEndpoints s = new SeaEndpoints(b);
        STATES.put(b, s);
        b.endpoints.put("GET sailing/list", s::voyagesWith);
        b.endpoints.put("GET sailing/sailList/v3", s::sailList);
        b.endpoints.put("GET sailing/detail", (user, q, body) -> {
            for (Object[] v : s.voyages) {
                if (!v[0].equals(q.get("id"))) continue;
                BackendServer.User a = (BackendServer.User) v[1], c = (BackendServer.User) v[2];
                if (user == a || user == c) return b.ok(s.sail(v, user == a ? c : a));
            }
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "远航不存在", null);
        });
        b.endpoints.put("GET sailing/member/report", (user, q, body) -> {
            for (Object[] v : s.voyages) {
                BackendServer.User a = (BackendServer.User) v[1], c = (BackendServer.User) v[2];
                BackendServer.User other = user == a ? c : user == c ? a : null;
                if (!v[0].equals(q.get("id")) || other == null || !other.uuid.equals(q.get("uuid"))) continue;
                s.reports.add(v[0] + ", " + q.get("type") + ", " + other.uuid);
                return b.ok(null);
            }
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "远航不存在", null);
        });
        b.endpoints.put("GET sailing/exit", (user, q, body) -> {
            Object[] v = s.voyageOf(user, q.get("id"));
            if (v == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "远航不存在", null);
            v[6] = true;
            MemoirEndpoints.voyageEnded(b, (String) v[0]);
            return b.ok(null);
        });
        b.endpoints.put("GET sailing/scene/switch", (user, q, body) -> {
            Object[] v = s.voyageOf(user, q.get("id"));
            if (v == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "远航不存在", null);
            if (status(v) != 4) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, status(v) == 2 ? "航船还在海上，请稍后再切换吧" : "远航已经结束", null);
            if (scenes().stream().noneMatch(sc -> ((Map<?, ?>) sc).get("id").equals(q.get("sceneId")))) {
                return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "目的地不存在", null);
            }
            v[5] = v[4];
            v[4] = q.get("sceneId");
            v[3] = BackendServer.now();
            return b.ok(null);
        });
        b.endpoints.put("GET story/get/all/topic", (user, q, body) -> {
            JsonArray list = new JsonArray();
            for (String[] topic : TOPICS) list.add(topic(topic));
            return b.ok(list);
        });
        b.endpoints.put("GET story/get/topic/info", (user, q, body) -> {
            String[] topic = topicOf(q.get("topicId"));
            return topic == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "话题不存在", null) : b.ok(topic(topic));
        });
        b.endpoints.put("POST story/insert", s::insertStory);
        b.endpoints.put("GET sailing/config", (user, q, body) -> b.ok(s.sailConf(user)));
        b.endpoints.put("POST sailing/config/update", s::updateSailConf);
        b.endpoints.put("GET story/get/list", s::topicStories);
        b.endpoints.put("GET story/get/info", (user, q, body) -> {
            Story story = s.storyOf(q.get("storyId"));
            return story == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "故事不存在", null) : b.ok(s.story(story, user));
        });
        b.endpoints.put("POST story/comment", s::commentStory);
        b.endpoints.put("GET story/comment/list", (user, q, body) -> {
            Story story = s.storyOf(q.get("storyId"));
            if (story == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "故事不存在", null);
            return b.ok(page(story.comments));
        });
        b.endpoints.put("GET message/comment/list/v2", (user, q, body) -> {
            JsonObject mood = s.mood(q.get("id"));
            if (mood == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "心情不存在", null);
            JsonArray list = new JsonArray();
            for (JsonObject c : s.moodComments.getOrDefault(q.get("id"), List.of())) {
                JsonObject item = c.deepCopy();
                item.addProperty("isLike", s.commentLikers.get(BackendServer.str(c, "id")).contains(user));
                list.add(item);
            }
            return b.ok(list);
        });
        b.endpoints.put("POST message/comment", s::commentMood);
        b.endpoints.put("GET message/comment/like", (user, q, body) -> {
            java.util.Set<BackendServer.User> likers = s.commentLikers.get(q.get("id"));
            if (likers == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "回应不存在", null);
            if ("1".equals(q.get("type"))) likers.add(user); else likers.remove(user);
            s.commentOf(q.get("id")).addProperty("likeCount", likers.size());
            return b.ok(null);
        });
        b.endpoints.put("GET story/like", (user, q, body) -> {
            Story story = s.storyOf(q.get("targetId"));
            if (story == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "故事不存在", null);
            if (BackendServer.intOf(q.get("status"), 0) == 1) story.likers.add(user); else story.likers.remove(user);
            return b.ok(null);
        });
    }

    /** A user's voyage settings: every switch starts on. */
    JsonObject sailConf(BackendServer.User user) {
        return sailConfs.computeIfAbsent(user, u -> {
            JsonObject conf = new JsonObject();
            for (String name : SAIL_SWITCHES) conf.addProperty(name, 1);
            return conf;
        });
    }

    /** Body: SailSettingConf; a switch left out (null) keeps its value, one not 0 or 1 is refused. */
    private JsonObject updateSailConf(BackendServer.User user, Map<String, String> q, JsonObject body) {
        JsonObject conf = sailConf(user).deepCopy();
        for (String name : SAIL_SWITCHES) {
            String value = BackendServer.str(body, name);
            if (value == null) continue;
            if (!value.equals("0") && !value.equals("1")) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
            conf.addProperty(name, Integer.parseInt(value));
        }
        sailConfs.put(user, conf);
        return b.ok(null);
    }

    static String[] topicOf(String id) {
        for (String[] topic : TOPICS) if (topic[0].equals(id)) return topic;
        return null;
    }

    /** TopicBean {id, name, desc}. */
    static JsonObject topic(String[] topic) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Integer.parseInt(topic[0]));
        bean.addProperty("name", topic[1]);
        bean.addProperty("desc", topic[2]);
        return bean;
    }

    /** PageResp {preHasMore, nextHasMore, list}: one page holds all. */
    static JsonObject page(List<JsonObject> items) {
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        page.add("list", list);
        page.addProperty("nextHasMore", 0);
        page.addProperty("total", items.size());
        return page;
    }

    /** A user as others see him (UserInfoBean). */
    static JsonObject person(BackendServer.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.userId);
        info.addProperty("uuid", user.uuid);
        info.addProperty("nickName", user.nickName);
        info.addProperty("name", user.nickName);
        info.addProperty("headImg", user.headImg);
        return info;
    }

    Story storyOf(String id) {
        for (Story story : stories) if (story.id.equals(id)) return story;
        return null;
    }

    /** TravelBean {storyId, storyTopic, list, user, content (the first page), createTime, liked, likeCounter, replyCounter}. */
    JsonObject story(Story story, BackendServer.User viewer) {
        JsonObject bean = new JsonObject();
        bean.addProperty("storyId", story.id);
        bean.add("storyTopic", topic(topicOf(story.topicId)));
        JsonArray graphs = new JsonArray();
        for (int i = 0; i < story.graphs.size(); i++) {
            JsonObject graph = new JsonObject();
            graph.addProperty("id", story.graphs.get(i)[0]);
            graph.addProperty("content", story.graphs.get(i)[1]);
            graph.addProperty("seq", i);
            graphs.add(graph);
        }
        bean.add("list", graphs);
        bean.add("user", person(story.author));
        bean.addProperty("content", story.graphs.get(0)[1]);
        bean.addProperty("createTime", story.createTime);
        bean.addProperty("liked", story.likers.contains(viewer) ? 1 : 2);
        bean.addProperty("likeCounter", story.likers.size());
        bean.addProperty("replyCounter", story.comments.size());
        return bean;
    }

    /** Body: TravelBody {storyTopicId, list [{content, seq}], contentTagIds}. */
    private JsonObject insertStory(BackendServer.User user, Map<String, String> q, JsonObject body) {
        String topicId = BackendServer.str(body, "storyTopicId");
        if (topicOf(topicId) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "请选择话题", null);
        Story story = new Story();
        for (JsonElement graph : body.getAsJsonArray("list")) {
            String content = BackendServer.str(graph.getAsJsonObject(), "content");
            if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "这段内容太少啦", null);
            story.graphs.add(new String[]{"g" + nextId++, content});
        }
        if (story.graphs.isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "写点什么吧", null);
        story.id = "s" + nextId++;
        story.author = user;
        story.topicId = topicId;
        story.createTime = BackendServer.now();
        stories.add(0, story);
        return b.ok(null);
    }

    /** The topic's stories, newest first (PageResp of TravelBean). */
    private JsonObject topicStories(BackendServer.User user, Map<String, String> q, JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (Story story : stories) {
            if (story.topicId.equals(q.get("topicId"))) list.add(story(story, user));
        }
        return b.ok(page(list));
    }

    /** Body: PublishCommentBody {content, venueId (the story), textData (the page), level}. */
    private JsonObject commentStory(BackendServer.User user, Map<String, String> q, JsonObject body) {
        Story story = storyOf(BackendServer.str(body, "venueId"));
        if (story == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "故事不存在", null);
        String content = BackendServer.str(body, "content");
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不能为空", null);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + nextId++);
        comment.add("author", person(user));
        comment.addProperty("createAt", BackendServer.now());
        comment.addProperty("textContent", content);
        comment.addProperty("contentId", BackendServer.str(body, "textData"));
        story.comments.add(0, comment);
        return b.ok(comment);
    }

    JsonObject mood(String id) {
        for (JsonObject mood : PostEndpoints.moods(b)) if (mood.get("id").getAsString().equals(id)) return mood;
        return null;
    }

    JsonObject commentOf(String id) {
        for (List<JsonObject> list : moodComments.values()) for (JsonObject c : list) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    /** Body: CommentBody {id, type, content}: type 1 comments on the mood id, type 2 replies to the comment id. */
    private JsonObject commentMood(BackendServer.User user, Map<String, String> q, JsonObject body) {
        String content = BackendServer.str(body, "content");
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "回应不能为空", null);
        JsonObject source = "2".equals(BackendServer.str(body, "type")) ? commentOf(BackendServer.str(body, "id")) : null;
        String moodId = source != null ? source.get("moodId").getAsString() : BackendServer.str(body, "id");
        JsonObject mood = mood(moodId);
        if (mood == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "心情不存在", null);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "mc" + nextId++);
        comment.addProperty("moodId", moodId);
        comment.addProperty("userUuid", user.uuid);
        comment.addProperty("userName", user.nickName);
        comment.addProperty("headImg", user.headImg);
        comment.addProperty("content", content);
        comment.addProperty("createdAt", BackendServer.now());
        comment.addProperty("likeCount", 0);
        comment.addProperty("isAuthor", user.uuid.equals(BackendServer.str(mood, "userUuid")));
        if (source != null) {
            comment.addProperty("sourceUserName", BackendServer.str(source, "userName"));
            comment.addProperty("sourceUuid", BackendServer.str(source, "userUuid"));
        }
        List<JsonObject> list = moodComments.computeIfAbsent(moodId, k -> new ArrayList<>());
        list.add(comment);
        commentLikers.put(comment.get("id").getAsString(), new java.util.HashSet<>());
        mood.addProperty("replyCounter", String.valueOf(list.size()));
        return b.ok(null);
    }

    /** The comments and replies on mood [moodId] of server [b]: "user name: content", oldest first. */
    public static List<String> moodComments(BackendServer b, String moodId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject c : STATES.get(b).moodComments.getOrDefault(moodId, List.of())) texts.add(BackendServer.str(c, "userName") + ": " + BackendServer.str(c, "content"));
        return texts;
    }

    Object[] voyageOf(BackendServer.User user, String id) {
        for (Object[] v : voyages) if (v[0].equals(id) && (v[1] == user || v[2] == user)) return v;
        return null;
    }

    /** The island configuration's scenes (ImEndpoints.CONF), the voyages' destinations. */
    static List<?> scenes() {
        return (List<?>) ImEndpoints.CONF.get("sceneList");
    }

    /** 2 at sea, 4 arrived, 3 ended. */
    static int status(Object[] v) {
        return (Boolean) v[6] ? 3 : BackendServer.now() - (Long) v[3] < TRIP_MS ? 2 : 4;
    }

    /** Voyage [id] of server [b]: "status, departure scene -> destination scene". */
    public static synchronized String voyageState(BackendServer b, String id) {
        Object[] v = voyageOf(b, id);
        return v == null ? null : status(v) + ", " + v[5] + " -> " + v[4];
    }

    public static synchronized List<String> sailReports(BackendServer b) {
        return STATES.get(b).reports;
    }

    /** What the matcher leaves when the users of phones a and other set sail together: the voyage id. */
    public static synchronized String voyage(BackendServer b, String a, String other) {
        return voyage(b, a, other, 0);
    }

    /** The same, [secondsAgo] seconds ago, for the first scene of the catalogue. */
    public static synchronized String voyage(BackendServer b, String a, String other, long secondsAgo) {
        SeaEndpoints s = STATES.get(b);
        String id = "sail" + (s.voyages.size() + 1);
        Object firstScene = ((Map<?, ?>) scenes().get(0)).get("id");
        s.voyages.add(new Object[]{id, b.users.get("86 " + a), b.users.get("86 " + other), BackendServer.now() - secondsAgo * 1000, firstScene, null, false});
        return id;
    }

    /** The user's voyages (SailDetailBean) with any of the users in uuidList (comma separated). */
    private JsonObject voyagesWith(BackendServer.User user, Map<String, String> q, JsonObject body) {
        List<String> uuids = java.util.Arrays.asList(String.valueOf(q.get("uuidList")).split(","));
        JsonArray list = new JsonArray();
        for (Object[] v : voyages) {
            BackendServer.User a = (BackendServer.User) v[1], c = (BackendServer.User) v[2];
            BackendServer.User other = a == user ? c : c == user ? a : null;
            if (other == null || !uuids.contains(other.uuid)) continue;
            list.add(sail(v, other));
        }
        return b.ok(list);
    }

    private JsonObject sail(Object[] v, BackendServer.User other) {
        JsonObject sail = new JsonObject();
        sail.addProperty("id", (String) v[0]);
        sail.addProperty("type", 1);
        sail.addProperty("name", other.nickName);
        sail.addProperty("status", status(v));
        sail.addProperty("onSeaTime", (Long) v[3]);
        sail.addProperty("destinationSceneId", (String) v[4]);
        sail.addProperty("departSceneId", (String) v[5]);
        JsonArray members = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            BackendServer.User m = (BackendServer.User) v[i];
            JsonObject member = new JsonObject();
            member.addProperty("uuid", m.uuid);
            member.addProperty("nickName", m.nickName);
            JsonArray latest = new JsonArray();
            for (JsonObject mood : PostEndpoints.moods(b)) if (mood.get("userUuid").getAsString().equals(m.uuid)) { latest = new JsonArray(); latest.add(mood); }
            member.add("latestMoodList", latest);
            members.add(member);
        }
        sail.add("sailMemberList", members);
        return sail;
    }

    /** SailCvsPageResp {list [SailCvsDetailBean {type 2, sail}]}: the user's voyages, newest first, after the `sailingId` cursor. */
    private JsonObject sailList(BackendServer.User user, Map<String, String> q, JsonObject body) {
        JsonArray list = new JsonArray();
        boolean past = q.get("sailingId") == null;
        for (int i = voyages.size() - 1; i >= 0 && list.size() < BackendServer.intOf(q.get("pageSize"), 50); i--) {
            Object[] v = voyages.get(i);
            if (!past) { past = v[0].equals(q.get("sailingId")); continue; }
            if (v[1] != user && v[2] != user) continue;
            JsonObject item = new JsonObject();
            item.addProperty("type", 2);
            item.add("sail", sail(v, (BackendServer.User) (v[1] == user ? v[2] : v[1])));
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return b.ok(page);
    }

    static synchronized Object[] voyageOf(BackendServer b, String id) {
        for (Object[] v : STATES.get(b).voyages) if (v[0].equals(id)) return v;
        return null;
    }
}
