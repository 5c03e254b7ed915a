// Stands in for the moods part of the app's backend (the mood editor, mood tags, containers):
// what each user publishes is kept per BackendServer and shown back. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostEndpoints {

    /** Friend-visible moods may not hold these (the app then shows its tips dialog, code 12010). */
    static final List<String> FRIEND_WORDS = List.of("微信号", "加我");
    static final int CODE_FRIEND_WORD = 12010;

    /** MoodTagBean {id, name, icon, type, text}: mood tags (type 1) and content (style) tags (type 2). */
    static final String[][] TAGS = {
            {"m1", "平静", "1", "风停了，海也静了"}, {"m2", "开心", "1", "今天的浪花在笑"},
            {"m3", "难过", "1", "雨落进了海里"}, {"c1", "工作", "2", null}, {"c2", "家人", "2", null},
    };

    /** ContainerBean {id, name, size, gotSize}. */
    static final String[][] CONTAINERS = {{"bottle", "漂流瓶"}, {"shell", "贝壳"}};

    /** TopicBean {id, name, desc, topicTag id}: the mood topics the server holds (catalogue data). */
    static final String[][] TOPICS = {{"1", "今天的小确幸", "写下今天让你微笑的小事", "1"}, {"2", "深夜食堂", "夜里想吃的那一口", "2"}};

    /** TopicTabItem {id, name}: the topic tags (catalogue data). */
    static final String[][] TOPIC_TAGS = {{"1", "生活"}, {"2", "美食"}};

    /** ArticleBean {id, title, briefContent, longContent}: the articles the server holds (catalogue data). */
    static final String[][] ARTICLES = {
            {"a1", "海边的清晨", "清晨的海风带着一点咸味。", "清晨的海风带着一点咸味，沙滩上的脚印被浪花一点点抹平。"},
            {"a2", "给自己写一封信", "写给一年后的自己。", "写给一年后的自己：愿你还记得今天的晚霞，和晚霞里那个认真生活的人。"},
    };

    /** The moods a week needs before its report is made. */
    static final int REPORT_MIN_MOODS = 3;

    /** Each server's state (a test starts a new server). */
    static final Map<BackendServer, PostEndpoints> INSTANCES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private final BackendServer b;
    private final List<JsonObject> moods = new ArrayList<>();

    /** A comment on an island post (level 1), or a reply under one (parent set). */
    static class Comment {
        String id;
        String postsId;
        /** Set instead of postsId for a comment on an article. */
        String articleId;
        Comment parent;
        BackendServer.User author;
        String content;
        long createAt;
        java.util.Set<BackendServer.User> likes = new java.util.HashSet<>();
        int replies;
    }

    final List<Comment> comments = new ArrayList<>();
    /** "user uuid topic id" of each topic a user has settled into. */
    private final java.util.Set<String> settled = new java.util.HashSet<>();
    private int nextId = 1;

    private PostEndpoints(BackendServer b) {
        this.b = b;
    }

    static void register(BackendServer b) {
        PostEndpoints p = new PostEndpoints(b);
        b.endpoints.put("GET prop/tag/list", (user, query, body) -> b.ok(p.tags(BackendServer.intOf(query.get("type"), 1))));
        b.endpoints.put("GET user/container/get", (user, query, body) -> b.ok(p.containers()));
        b.endpoints.put("POST bootstrap/friend/word/check/v2", (user, query, body) -> p.checkWord(body));
        b.endpoints.put("POST message/publish", (user, query, body) -> p.publishMood(user, body, false));
        b.endpoints.put("POST message/edit", (user, query, body) -> p.publishMood(user, body, true));
        b.endpoints.put("GET message/get/V2", (user, query, body) -> p.getMood(query.get("id")));
        b.endpoints.put("GET message/user/home/v5", (user, query, body) -> p.userHome(user, query));
        b.endpoints.put("GET group/island/posts/detail", (user, query, body) -> p.postDetail(query.get("postsId")));
        b.endpoints.put("GET group/island/comment/list", (user, query, body) -> p.comments(user, query));
        b.endpoints.put("POST group/island/posts/comment", (user, query, body) -> p.comment(user, body));
        b.endpoints.put("GET group/island/comment/like", (user, query, body) -> p.likeComment(user, query));
        b.endpoints.put("GET message/mood/weekly/report/v2", (user, query, body) -> p.weeklyReport(user, query.get("startDate")));
        b.endpoints.put("GET topic/tag/list", (user, query, body) -> p.topicTags());
        b.endpoints.put("GET topic/list/v2", (user, query, body) -> p.topics(user, query.get("tagId")));
        b.endpoints.put("GET topic/detail", (user, query, body) -> p.topicDetail(user, query.get("topicId")));
        b.endpoints.put("GET topic/following/save", (user, query, body) -> p.settle(user, query));
        b.endpoints.put("GET topic/message/list/v2", (user, query, body) -> p.topicMessages(query));
        b.endpoints.put("GET article/detail", (user, query, body) -> p.article(user, query.get("articleId")));
        b.endpoints.put("GET article/like", (user, query, body) -> p.mark(p.articleLikes, user, query));
        b.endpoints.put("GET article/collect", (user, query, body) -> p.mark(p.articleCollects, user, query));
        b.endpoints.put("GET article/comment/list/v3", (user, query, body) -> p.articleComments(user, query));
        b.endpoints.put("POST article/comment/v2", (user, query, body) -> p.articleComment(user, body));
        b.endpoints.put("GET article/comment/like", (user, query, body) -> p.likeArticleComment(user, query));
        b.endpoints.put("GET article/comment/cancel", (user, query, body) -> p.cancelArticleComment(user, query.get("commentId")));
        b.endpoints.put("GET article/list/v3", (user, query, body) -> p.articles());
        INSTANCES.put(b, p);
    }

    /** The moods published on server [b], oldest first. */
    static List<JsonObject> moodsOf(BackendServer b) {
        return INSTANCES.get(b).moods;
    }

    JsonArray tags(int type) {
        JsonArray list = new JsonArray();
        for (String[] tag : TAGS) {
            if (!tag[2].equals(String.valueOf(type))) continue;
            list.add(tag(tag));
        }
        return list;
    }

    private static JsonObject tag(String[] tag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", tag[0]);
        o.addProperty("name", tag[1]);
        o.addProperty("type", tag[2]);
        if (tag[3] != null) {
            JsonArray text = new JsonArray();
            text.add(tag[3]);
            o.add("text", text);
        }
        return o;
    }

    private static String[] tagOf(String id) {
        for (String[] tag : TAGS) if (tag[0].equals(id)) return tag;
        return null;
    }

    JsonArray containers() {
        JsonArray list = new JsonArray();
        for (String[] c : CONTAINERS) list.add(container(c[0]));
        return list;
    }

    private static JsonObject container(String id) {
        for (String[] c : CONTAINERS) {
            if (!c[0].equals(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c[0]);
            o.addProperty("name", c[1]);
            o.addProperty("size", 1);
            o.addProperty("gotSize", 1);
            return o;
        }
        return null;
    }

    JsonObject checkWord(JsonObject body) {
        String word = BackendServer.str(body, "word");
        for (String w : FRIEND_WORDS) {
            if (word != null && word.contains(w)) return BackendServer.envelope(CODE_FRIEND_WORD, "含有好友可见屏蔽词", null);
        }
        return b.ok(null);
    }

    /** MoodPublishBody in, MoodBean out; an edit must name a mood of the same user. */
    JsonObject publishMood(BackendServer.User user, JsonObject body, boolean edit) {
        String content = BackendServer.str(body, "content");
        String tagId = BackendServer.str(body, "moodTagId");
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "写点什么吧", null);
        if (tagOf(tagId) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "请选择心情", null);
        JsonObject mood;
        if (edit) {
            mood = find(BackendServer.str(body, "id"));
            if (mood == null || !mood.get("userUuid").getAsString().equals(user.uuid)) {
                return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "心情不存在", null);
            }
        } else {
            mood = new JsonObject();
            mood.addProperty("id", "mood-" + nextId++);
            mood.addProperty("userUuid", user.uuid);
            mood.addProperty("userName", user.nickName);
            mood.addProperty("publishDate", BackendServer.now());
            moods.add(mood);
        }
        mood.addProperty("content", content.trim());
        mood.addProperty("type", BackendServer.intOf(BackendServer.str(body, "type"), 1));
        mood.addProperty("moodTagId", tagId);
        mood.add("moodTag", tag(tagOf(tagId)));
        JsonElement tags = body.get("contentTagIdList");
        mood.add("contentTagIdList", tags == null ? new JsonArray() : tags);
        String topicId = BackendServer.str(body, "topicId");
        if (topicId != null && topicOf(topicId) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "话题不存在", null);
        if (topicId != null) mood.addProperty("topicId", Integer.parseInt(topicId));
        JsonObject container = container(BackendServer.str(body, "containerId"));
        if (container != null) mood.add("userContainer", container);
        return b.ok(mood);
    }

    JsonObject getMood(String id) {
        JsonObject mood = find(id);
        return mood == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "心情不存在", null) : b.ok(mood);
    }

    /** A user's home: their public moods (category 1), or their private ones (category 2), shown to themselves only; newest first. */
    JsonObject userHome(BackendServer.User user, Map<String, String> query) {
        String uuid = query.get("uuid");
        int category = BackendServer.intOf(query.get("category"), 1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject mood : moods) {
            if (!mood.get("userUuid").getAsString().equals(uuid) || mood.get("type").getAsInt() != category) continue;
            if (category == 1 || uuid.equals(user.uuid)) all.add(0, mood);
        }
        return ScenesDiscoverEndpoints.page(b, all, query, 6);
    }

    private JsonObject find(String id) {
        for (JsonObject mood : moods) if (mood.get("id").getAsString().equals(id)) return mood;
        return null;
    }

    /** Every mood published on this server, oldest first (the island's mood warehouse reads them). */
    static List<JsonObject> moods(BackendServer b) {
        return INSTANCES.get(b).moods;
    }

    private static String[] topicOf(String id) {
        for (String[] t : TOPICS) if (t[0].equals(id)) return t;
        return null;
    }

    /** type 1 settles the user into the topic, 2 leaves it. */
    JsonObject settle(BackendServer.User user, Map<String, String> query) {
        String topicId = query.get("topicId");
        int type = BackendServer.intOf(query.get("type"), 0);
        if (topicId == null || topicOf(topicId) == null || (type != 1 && type != 2)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "话题不存在", null);
        if (type == 1) settled.add(user.uuid + " " + topicId); else settled.remove(user.uuid + " " + topicId);
        return b.ok(new com.google.gson.JsonPrimitive("ok"));
    }

    JsonObject topicDetail(BackendServer.User user, String topicId) {
        String[] t = topicId == null ? null : topicOf(topicId);
        if (t == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "话题不存在", null);
        return b.ok(topic(user, t));
    }

    private JsonObject topic(BackendServer.User user, String[] t) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", Integer.parseInt(t[0]));
        topic.addProperty("name", t[1]);
        topic.addProperty("desc", t[2]);
        topic.addProperty("settled", settled.contains(user.uuid + " " + t[0]) ? 1 : 0);
        JsonObject tag = new JsonObject();
        tag.addProperty("id", t[3]);
        topic.add("topicTag", tag);
        return topic;
    }

    /** TopicTabsResp {list}: the tag tabs, and first the user's settled topics (-1). */
    JsonObject topicTags() {
        JsonArray list = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("id", -1);
        mine.addProperty("name", "已入驻");
        list.add(mine);
        for (String[] t : TOPIC_TAGS) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", Integer.parseInt(t[0]));
            tab.addProperty("name", t[1]);
            list.add(tab);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return b.ok(resp);
    }

    /** The topics of a tag (-1: those the user settled into; none: all). */
    JsonObject topics(BackendServer.User user, String tagId) {
        JsonArray list = new JsonArray();
        for (String[] t : TOPICS) {
            if (tagId == null || t[3].equals(tagId) || tagId.equals("-1") && settled.contains(user.uuid + " " + t[0])) list.add(topic(user, t));
        }
        return b.ok(list);
    }

    /** PageResp of MultiContentBean (type 1, the mood under "message"): the topic's public moods, newest first, after id. */
    JsonObject topicMessages(Map<String, String> query) {
        if (topicOf(String.valueOf(query.get("topicId"))) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "话题不存在", null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject mood : moods) {
            JsonElement t = mood.get("topicId");
            if (t != null && t.getAsString().equals(query.get("topicId")) && mood.get("type").getAsInt() == 1) all.add(0, mood);
        }
        JsonObject page = ScenesDiscoverEndpoints.page(b, all, query, 6);
        page.getAsJsonObject("data").addProperty("total", all.size());
        return page;
    }

    /** The moods the user of this phone (area code 86) published, oldest first: "moodTagId containerId content". */
    public static List<String> moodsOf(BackendServer b, String mobile) {
        synchronized (b) {
            BackendServer.User user = b.users.get("86 " + mobile);
            List<String> found = new ArrayList<>();
            for (JsonObject mood : INSTANCES.get(b).moods) {
                if (user != null && mood.get("userUuid").getAsString().equals(user.uuid)) {
                    JsonElement container = mood.get("userContainer");
                    found.add(mood.get("moodTagId").getAsString() + " " + (container == null ? null : container.getAsJsonObject().get("id").getAsString())
                            + " " + mood.get("content").getAsString());
                }
            }
            return found;
        }
    }

    /** The island posts are kept by BackendServer (its list "posts"). */
    private BackendServer.Post post(String id) {
        for (BackendServer.Post post : b.posts) if (post.id.equals(id)) return post;
        return null;
    }

    /** PostsDetailBean {id, content, pictureList, island {id}}. */
    JsonObject postDetail(String postsId) {
        BackendServer.Post post = postsId == null ? null : post(postsId);
        if (post == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", post.id);
        detail.addProperty("content", post.content);
        if (post.pictureList != null) detail.add("pictureList", post.pictureList);
        if (post.islandId != null) {
            JsonObject island = new JsonObject();
            island.addProperty("id", post.islandId);
            detail.add("island", island);
        }
        return b.ok(detail);
    }

    /** PageResp of PostCommentBean: the post's comments, oldest first (type 2 newest first), after/before lastId. */
    JsonObject comments(BackendServer.User user, Map<String, String> query) {
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments) if (c.parent == null && c.postsId.equals(query.get("postsId"))) all.add(c);
        if (BackendServer.intOf(query.get("type"), 1) == 2) java.util.Collections.reverse(all);
        int from = 0;
        int to = all.size();
        for (int i = 0; i < all.size(); i++) {
            if (!all.get(i).id.equals(query.get("lastId"))) continue;
            if (BackendServer.intOf(query.get("action"), 1) == 2) to = i; else from = i + 1;
        }
        int size = BackendServer.intOf(query.get("pageSize"), 10);
        boolean before = BackendServer.intOf(query.get("action"), 1) == 2;
        int start = before ? Math.max(from, to - size) : from;
        int end = before ? to : Math.min(to, from + size);
        JsonArray list = new JsonArray();
        for (Comment c : all.subList(start, end)) list.add(comment(c, user));
        JsonObject page = new JsonObject();
        page.addProperty("preHasMore", start > 0 ? 1 : 0);
        page.addProperty("nextHasMore", end < all.size() ? 1 : 0);
        page.add("list", list);
        page.addProperty("total", all.size());
        return b.ok(page);
    }

    JsonObject comment(Comment c, BackendServer.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        JsonObject author = new JsonObject();
        author.addProperty("uuid", c.author.uuid);
        author.addProperty("nickName", c.author.nickName);
        o.add("author", author);
        o.addProperty("createAt", c.createAt);
        o.addProperty("textContent", c.content);
        o.addProperty("commentType", c.parent == null ? 1 : 2);
        o.addProperty("isLike", c.likes.contains(user) ? 1 : 0);
        o.addProperty("likeCounter", c.likes.size());
        o.addProperty("replyCounter", c.replies);
        o.addProperty("contentId", c.postsId);
        return o;
    }

    /** PublishCommentBody in (venueId the post, id the comment replied to), PostCommentBean out. */
    JsonObject comment(BackendServer.User user, JsonObject body) {
        String content = BackendServer.str(body, "content");
        if ((content == null || content.trim().isEmpty()) && BackendServer.str(body, "pictureKey") == null) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论内容不能为空", null);
        }
        String postsId = BackendServer.str(body, "venueId");
        if (postsId == null || post(postsId) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
        Comment c = new Comment();
        String parentId = BackendServer.str(body, "id");
        if (parentId != null) {
            c.parent = findComment(parentId);
            if (c.parent == null || !c.parent.postsId.equals(postsId)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不存在", null);
            while (c.parent.parent != null) c.parent = c.parent.parent;
            c.parent.replies++;
        }
        c.id = "cmt-" + (comments.size() + 1);
        c.postsId = postsId;
        c.author = user;
        c.content = content == null ? "" : content.trim();
        c.createAt = BackendServer.now();
        comments.add(c);
        return b.ok(comment(c, user));
    }

    /** type 1 likes, 2 takes the like back. */
    JsonObject likeComment(BackendServer.User user, Map<String, String> query) {
        return likeIn(comments, user, query);
    }

    private JsonObject likeIn(List<Comment> list, BackendServer.User user, Map<String, String> query) {
        Comment c = findIn(list, query.get("commentId"));
        if (c == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不存在", null);
        if (BackendServer.intOf(query.get("type"), 1) == 2) c.likes.remove(user); else c.likes.add(user);
        return b.ok(null);
    }

    Comment findComment(String id) {
        return findIn(comments, id);
    }

    private static Comment findIn(List<Comment> list, String id) {
        for (Comment c : list) if (c.id.equals(id)) return c;
        return null;
    }

    /** The comments on a post, oldest first: "content likes" (replies as "> content likes"). */
    public static List<String> commentsOn(BackendServer b, String postsId) {
        synchronized (b) {
            List<String> found = new ArrayList<>();
            for (Comment c : INSTANCES.get(b).comments) {
                if (c.postsId.equals(postsId)) found.add((c.parent == null ? "" : "> ") + c.content + " " + c.likes.size());
            }
            return found;
        }
    }

    /** WeekReportMeta of the user's moods in the week from startDate (yyyy-MM-dd): a summary and three scores. */
    static JsonObject articleOf(String[] a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a[0]);
        o.addProperty("title", a[1]);
        o.addProperty("briefContent", a[2]);
        o.addProperty("longContent", a[3]);
        return o;
    }

    /** The article with the user's like and collect, its counts, and the next catalogue article recommended at its end. */
    JsonObject article(BackendServer.User user, String id) {
        for (int i = 0; i < ARTICLES.length; i++) {
            if (!ARTICLES[i][0].equals(id)) continue;
            JsonObject o = articleOf(ARTICLES[i]);
            java.util.Set<BackendServer.User> likes = articleLikes.getOrDefault(id, java.util.Collections.emptySet());
            o.addProperty("liked", likes.contains(user) ? 1 : 0);
            o.addProperty("likeCounter", likes.size());
            o.addProperty("collected", articleCollects.getOrDefault(id, java.util.Collections.emptySet()).contains(user) ? 1 : 0);
            o.addProperty("replyCounter", (int) articleComments.stream().filter(c -> id.equals(c.articleId)).count());
            JsonObject recommend = new JsonObject();
            recommend.add("article", articleOf(ARTICLES[(i + 1) % ARTICLES.length]));
            o.add("recommendArticle", recommend);
            return b.ok(o);
        }
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "文章不存在", null);
    }

    private final List<Comment> articleComments = new ArrayList<>();
    private final Map<String, java.util.Set<BackendServer.User>> articleLikes = new java.util.HashMap<>();
    private final Map<String, java.util.Set<BackendServer.User>> articleCollects = new java.util.HashMap<>();

    /** Likes / collects an article: type 1 marks it, any other type takes the mark back. */
    JsonObject mark(Map<String, java.util.Set<BackendServer.User>> marks, BackendServer.User user, Map<String, String> query) {
        String id = query.get("articleId");
        if (java.util.Arrays.stream(ARTICLES).noneMatch(a -> a[0].equals(id))) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "文章不存在", null);
        java.util.Set<BackendServer.User> set = marks.computeIfAbsent(id, k -> new java.util.HashSet<>());
        if (BackendServer.intOf(query.get("type"), 1) == 1) set.add(user); else set.remove(user);
        return b.ok(null);
    }

    /** ArticleCommentList: the article's comments, newest first, those older than commentId. */
    JsonObject articleComments(BackendServer.User user, Map<String, String> query) {
        List<Comment> all = new ArrayList<>();
        for (Comment c : articleComments) if (c.articleId != null && c.articleId.equals(query.get("articleId"))) all.add(0, c);
        int from = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(query.get("commentId"))) from = i + 1;
        int end = Math.min(all.size(), from + BackendServer.intOf(query.get("size"), 10));
        JsonArray list = new JsonArray();
        for (Comment c : all.subList(from, end)) list.add(articleComment(c, user));
        JsonObject page = new JsonObject();
        page.addProperty("nextHasMore", end < all.size() ? 1 : 0);
        page.add("list", list);
        return b.ok(page);
    }

    private JsonObject articleComment(Comment c, BackendServer.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("userUuid", c.author.uuid);
        o.addProperty("userName", c.author.nickName);
        o.addProperty("content", c.content);
        o.addProperty("createdAt", c.createAt);
        if (c.parent != null) o.addProperty("sourceUserName", c.parent.author.nickName);
        o.addProperty("isLike", c.likes.contains(user));
        o.addProperty("likeCount", c.likes.size());
        return o;
    }

    /** CommentBody in: type 1 on the article id, type 2 a reply to the comment id; CommentItemBean out. */
    JsonObject articleComment(BackendServer.User user, JsonObject body) {
        String content = BackendServer.str(body, "content");
        if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论内容不能为空", null);
        String id = BackendServer.str(body, "id");
        Comment c = new Comment();
        if (BackendServer.intOf(BackendServer.str(body, "type"), 1) == 2) {
            c.parent = findArticleComment(id);
            if (c.parent == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不存在", null);
            c.articleId = c.parent.articleId;
        } else if (java.util.Arrays.stream(ARTICLES).anyMatch(a -> a[0].equals(id))) {
            c.articleId = id;
        } else {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "文章不存在", null);
        }
        c.id = "acmt-" + (articleComments.size() + 1);
        c.author = user;
        c.content = content.trim();
        c.createAt = BackendServer.now();
        articleComments.add(c);
        return b.ok(articleComment(c, user));
    }

    JsonObject likeArticleComment(BackendServer.User user, Map<String, String> query) {
        return likeIn(articleComments, user, query);
    }

    private Comment findArticleComment(String id) {
        return findIn(articleComments, id);
    }

    /** Only its writer takes a comment back. */
    JsonObject cancelArticleComment(BackendServer.User user, String id) {
        Comment c = findArticleComment(id);
        if (c == null || c.author != user) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不存在", null);
        articleComments.remove(c);
        return b.ok(null);
    }

    JsonObject articles() {
        JsonArray list = new JsonArray();
        for (String[] a : ARTICLES) list.add(articleOf(a));
        JsonObject page = new JsonObject();
        page.addProperty("nextHasMore", 0);
        page.add("list", list);
        return b.ok(page);
    }

    JsonObject weeklyReport(BackendServer.User user, String startDate) {
        long start;
        try {
            start = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(startDate).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        }
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        int total = 0;
        for (JsonObject mood : moods) {
            long at = mood.get("publishDate").getAsLong();
            if (!mood.get("userUuid").getAsString().equals(user.uuid) || at < start || at >= start + 7L * 24 * 60 * 60 * 1000) continue;
            counts.merge(mood.get("moodTagId").getAsString(), 1, Integer::sum);
            total++;
        }
        JsonObject report = new JsonObject();
        report.addProperty("startTime", start);
        // A week with enough moods gets a report (status 1) with the catalogue's articles recommended.
        boolean ready = total >= REPORT_MIN_MOODS;
        report.addProperty("reportStatus", ready ? 1 : 0);
        for (int i = 0; ready && i < Math.min(3, ARTICLES.length); i++) {
            JsonObject r = articleOf(ARTICLES[i]);
            r.remove("longContent");
            r.addProperty("type", 1);
            report.add("recommend" + (i + 1), r);
        }
        // the second card (好物) recommends the store's most collected island good, when it holds one
        JsonObject good = ready ? StoreEndpoints.of(b).recommendedGood(user) : null;
        if (good != null) report.add("recommend2", good);
        String most = null;
        for (Map.Entry<String, Integer> e : counts.entrySet()) if (most == null || e.getValue() > counts.get(most)) most = e.getKey();
        report.addProperty("summary", total == 0 ? "这周还没有记录心情" : "这周记录了" + total + "条心情，最多的是" + tagOf(most)[1]);
        String[][] scores = {{"positiveScore", "m2"}, {"pressureScore", "m3"}, {"adjustScore", "m1"}};
        for (String[] score : scores) {
            JsonObject o = new JsonObject();
            o.addProperty("score", total == 0 ? 0 : 100 * counts.getOrDefault(score[1], 0) / total);
            report.add(score[0], o);
        }
        if (ready) report.addProperty("shareUrl", b.baseUrl() + "mood/report?uuid=" + user.uuid + "&startDate=" + startDate);
        return b.ok(report);
    }
}
