// Stands in for the endpoints of the app's backend that built screens call and no other part of this
// stand-in serves: posts' likes and collections, the drawer's counts, and the rest listed in
// stubs/backend/README.md, "Jobs endpoints". State per server; each answers from it and the request.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JobsEndpoints {

    private final BackendServer b;
    /** post id -> the users who like it */
    private final Map<String, Set<Integer>> postLikes = new HashMap<>();
    /** user id -> the posts collected, in the order collected */
    private final Map<Integer, Set<String>> postCollects = new HashMap<>();

    private JobsEndpoints(BackendServer b) {
        this.b = b;
    }

    private static final Map<BackendServer, JobsEndpoints> OF = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** Registered after the other parts: it adds to answers of theirs (the collections). */
    static void register(BackendServer b) {
        JobsEndpoints j = new JobsEndpoints(b);
        OF.put(b, j);
        b.endpoints.putIfAbsent("GET group/island/posts/like", (user, query, body) -> j.like(user, query));
        b.endpoints.putIfAbsent("GET group/island/posts/collect", (user, query, body) -> {
            String id = query.get("postsId");
            if (id == null || j.post(id) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
            Set<String> mine = j.postCollects.computeIfAbsent(user.userId, k -> new LinkedHashSet<>());
            mine.remove(id);
            if ("1".equals(query.get("type"))) mine.add(id);
            return b.ok(null);
        });
        BackendServer.Endpoint collected = b.endpoints.get("GET message/collected/list/v3");
        b.endpoints.put("GET message/collected/list/v3", (user, query, body) -> j.collected(collected, user, query));
        b.endpoints.putIfAbsent("GET group/island/content/amount", (user, query, body) -> {
            JsonObject amount = new JsonObject();
            amount.addProperty("postsCount", b.posts.stream().filter(p -> p.author == user).count());
            amount.addProperty("collectCount", j.collected(collected, user, Map.of()).getAsJsonObject("data").getAsJsonArray("list").size());
            return b.ok(amount);
        });
        b.endpoints.putIfAbsent("GET group/island/posts/delete", (user, query, body) -> {
            BackendServer.Post post = j.post(query.get("postsId"));
            if (post == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
            if (post.author != user) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "只能删除自己的帖子", null);
            b.posts.remove(post);
            return b.ok(null);
        });
        j.registerContent();
        JobsRoomEndpoints.register(b);
    }

    /** Answers as another part's endpoint does for [user] and [query] (its answer's data), or null when it fails. */
    com.google.gson.JsonElement call(String endpoint, BackendServer.User user, Map<String, String> query) {
        BackendServer.Endpoint e = b.endpoints.get(endpoint);
        JsonObject answer = e == null ? null : e.answer(user, query, null);
        return answer == null || answer.get("code").getAsInt() != BackendServer.CODE_OK ? null : answer.get("data");
    }

    /** [endpoint] is served here unless another part serves it. */
    private void serve(String endpoint, BackendServer.Endpoint answer) {
        b.endpoints.putIfAbsent(endpoint, answer);
    }

    private static JsonObject bad(String msg) {
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, msg, null);
    }

    /** The time the server's catalogues (imagery, furniture) were last changed: when it started. */
    private final long catalogueTime = BackendServer.now();
    /** user id -> the letters the user deleted from the mailbox */
    private final Map<Integer, Set<String>> lettersDeleted = new HashMap<>();
    /** "letter id, type, sType, reporter uuid" of each letter reported */
    final java.util.List<String> letterReports = new java.util.ArrayList<>();
    /** letter comment id -> the users who like it */
    private final Map<String, Set<Integer>> letterCommentLikes = new HashMap<>();
    /** "kind id type status" of what island admins did: hot comments, comments taken off, posts taken off the shelf */
    final java.util.List<String> adminMarks = new java.util.ArrayList<>();
    /** The statistics the app reported, as sent. */
    final java.util.List<String> logs = new java.util.ArrayList<>();

    /** The island's sections (catalogue data): CategoryBean {id, name}. */
    static final String[][] CATEGORIES = {{"1", "日常"}, {"2", "提问"}, {"3", "分享"}};
    /** The sub tags of each content tag (catalogue data): MoodTagBean {id, name}. */
    static final String[][] SUB_TAGS = {{"c1", "c1-1", "加班"}, {"c1", "c1-2", "同事"}, {"c2", "c2-1", "爸妈"}, {"c2", "c2-2", "孩子"}};

    private void registerContent() {
        serve("GET message/delete", (user, q, body) -> {
            JsonObject mood = mood(q.get("id"));
            if (mood == null || !user.uuid.equals(BackendServer.str(mood, "userUuid"))) return bad("心情不存在");
            PostEndpoints.moods(b).remove(mood);
            return b.ok(null);
        });
        serve("GET message/brief/get", (user, q, body) -> {
            com.google.gson.JsonElement mood = call("GET message/get/V2", user, Map.of("id", String.valueOf(q.get("id"))));
            return mood == null ? bad("心情不存在") : b.ok(mood);
        });
        serve("GET message/comment/cancel", (user, q, body) -> {
            SeaEndpoints sea = SeaEndpoints.STATES.get(b);
            JsonObject comment = sea.commentOf(q.get("id"));
            if (comment == null || !user.uuid.equals(BackendServer.str(comment, "userUuid"))) return bad("回应不存在");
            java.util.List<JsonObject> list = sea.moodComments.get(BackendServer.str(comment, "moodId"));
            list.remove(comment);
            JsonObject mood = mood(BackendServer.str(comment, "moodId"));
            if (mood != null) mood.addProperty("replyCounter", String.valueOf(list.size()));
            return b.ok(null);
        });
        serve("POST mood/queryMoodSubtag", (user, q, body) -> {
            JsonArray list = new JsonArray();
            com.google.gson.JsonElement ids = body == null ? null : body.get("contentTagIdList");
            for (String[] tag : SUB_TAGS) {
                if (ids == null || !ids.isJsonArray() || !ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(tag[0]))) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("id", tag[1]);
                bean.addProperty("name", tag[2]);
                bean.addProperty("type", 3);
                list.add(bean);
            }
            return b.ok(list);
        });
        serve("GET prop/container/list", (user, q, body) -> b.ok(call("GET user/container/get", user, Map.of())));
        serve("GET group/island/comment/detail", (user, q, body) -> {
            PostEndpoints posts = PostEndpoints.INSTANCES.get(b);
            PostEndpoints.Comment c = posts.findComment(q.get("commentId"));
            return c == null ? bad("评论不存在") : b.ok(posts.comment(c, user));
        });
        serve("GET group/island/comment/delete", (user, q, body) -> {
            PostEndpoints posts = PostEndpoints.INSTANCES.get(b);
            PostEndpoints.Comment c = posts.findComment(q.get("commentId"));
            if (c == null || c.author != user) return bad("评论不存在");
            posts.comments.removeIf(o -> o == c || o.parent == c);
            if (c.parent != null) c.parent.replies--;
            return b.ok(null);
        });
        serve("GET group/island/category/list", (user, q, body) -> {
            JsonArray list = new JsonArray();
            for (String[] c : CATEGORIES) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Integer.parseInt(c[0]));
                bean.addProperty("name", c[1]);
                list.add(bean);
            }
            return b.ok(list);
        });
        // an island admin's marks: a comment made hot, a comment taken off, a post taken off the shelf (it leaves the island)
        serve("GET group/identity/hot", (user, q, body) -> adminMark(user, "hot", q.get("id"), q.get("type"), null));
        serve("GET group/identity/offComment", (user, q, body) -> adminMark(user, "offComment", q.get("commentId"), q.get("type"), q.get("status")));
        serve("GET group/identity/offshelf", (user, q, body) -> {
            BackendServer.Post post = post(q.get("postId"));
            if (post == null) return bad("帖子不存在");
            JsonObject answer = adminMark(user, "offshelf", q.get("postId"), q.get("type"), null);
            if (answer.get("code").getAsInt() == BackendServer.CODE_OK) b.posts.remove(post);
            return answer;
        });
        serve("GET letter/black/add", (user, q, body) -> {
            BackendServer.Endpoint blacklist = b.endpoints.get("GET letter/blacklist");
            return blacklist.answer(user, Map.of("type", String.valueOf(q.get("type")), "uuid", String.valueOf(q.get("userId"))), null);
        });
        serve("GET letter/delete", (user, q, body) -> {
            BackendServer.Letter letter = letter(q.get("letterId"));
            if (letter == null || letter.receiver != user && letter.sender != user) return bad("信件不存在");
            lettersDeleted.computeIfAbsent(user.userId, k -> new LinkedHashSet<>()).add(letter.id);
            return b.ok(null);
        });
        // the mailbox leaves out the letters the user deleted
        serve("GET letter/list", (user, q, body) -> {
            JsonObject answer = b.letterList(user, q);
            JsonArray kept = new JsonArray();
            for (com.google.gson.JsonElement info : answer.getAsJsonObject("data").getAsJsonArray("list")) {
                if (!deleted(user, info.getAsJsonObject().getAsJsonObject("letter").get("id").getAsString())) kept.add(info);
            }
            answer.getAsJsonObject("data").add("list", kept);
            return answer;
        });
        serve("GET letter/list/user", (user, q, body) -> {
            BackendServer.User other = b.userOf(q.get("withUserId"));
            if (other == null) return bad("用户不存在");
            int after = BackendServer.intOf(q.get("timeStamp"), Integer.MAX_VALUE);
            int perPage = BackendServer.intOf(q.get("perPageCount"), 10);
            JsonArray list = new JsonArray();
            int total = 0;
            boolean more = false;
            for (int i = b.letters.size() - 1; i >= 0; i--) {
                BackendServer.Letter letter = b.letters.get(i);
                boolean between = letter.sender == user && letter.receiver == other
                        || letter.sender == other && letter.receiver == user && letter.deliveryTime <= BackendServer.now();
                if (!between || deleted(user, letter.id)) continue;
                total++;
                if (Integer.parseInt(letter.id) >= after) continue;
                if (list.size() == perPage) {
                    more = true;
                    continue;
                }
                JsonObject info = new JsonObject();
                info.add("letter", b.letterDetail(letter, user));
                list.add(info);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalLetter", total);
            page.add("list", list);
            page.addProperty("hasMore", more ? 1 : 0);
            return b.ok(page);
        });
        serve("GET letter/report", (user, q, body) -> {
            BackendServer.Letter letter = letter(q.get("letterId"));
            if (letter == null || letter.receiver != user) return bad("信件不存在");
            letterReports.add(letter.id + ", " + q.get("type") + ", " + q.get("sType") + ", " + user.uuid);
            return b.ok(null);
        });
        serve("GET letter/worries/user", (user, q, body) -> {
            BackendServer.User writer = b.userOf(q.get("uuid"));
            if (writer == null) return bad("用户不存在");
            JsonArray list = new JsonArray();
            boolean after = q.get("lastId") == null;
            for (LetterEndpoints.Worry w : LetterEndpoints.OF.get(b).worries) {
                if (w.writer != writer) continue;
                if (after) {
                    JsonObject letter = new JsonObject();
                    letter.addProperty("id", w.id);
                    letter.addProperty("content", w.content);
                    letter.addProperty("senderUuid", writer.uuid);
                    letter.addProperty("senderName", writer.nickName);
                    letter.addProperty("sendTime", w.sendTime);
                    letter.addProperty("isWorries", true);
                    JsonObject info = new JsonObject();
                    info.add("letter", letter);
                    list.add(info);
                }
                if (w.id.equals(q.get("lastId"))) after = true;
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalLetter", list.size());
            page.add("list", list);
            page.addProperty("hasMore", 0);
            return b.ok(page);
        });
        serve("GET postcard/comment/like", (user, q, body) -> {
            boolean known = LetterEndpoints.OF.get(b).worries.stream().anyMatch(w -> w.comments.stream().anyMatch(c -> c.id.equals(q.get("commentId"))));
            if (!known) return bad("评论不存在");
            Set<Integer> likes = letterCommentLikes.computeIfAbsent(q.get("commentId"), k -> new LinkedHashSet<>());
            if ("1".equals(q.get("type"))) likes.add(user.userId); else likes.remove(user.userId);
            return b.ok(null);
        });
        serve("GET daily/challenge/home/list", (user, q, body) -> {
            com.google.gson.JsonElement home = call("GET daily/challenge/home/v2", user, Map.of("userChallengeId", String.valueOf(q.get("userChallengeId"))));
            return home == null ? bad("挑战不存在") : b.ok(home.getAsJsonObject().get("recordList"));
        });
        serve("GET daily/challenge/barrage/list", (user, q, body) -> {
            com.google.gson.JsonElement day = call("GET daily/challenge/message/list/v2", user, Map.of("challengeDetailId", String.valueOf(q.get("challengeId")), "pageSize", "50"));
            if (day == null) return bad("挑战不存在");
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement mood : day.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject text = new JsonObject();
                text.add("text", mood.getAsJsonObject().get("content"));
                list.add(text);
            }
            return b.ok(list);
        });
        serve("GET course/diary/list", (user, q, body) -> {
            JsonArray list = new JsonArray();
            for (JsonObject mood : PostEndpoints.moods(b)) {
                JsonObject course = mood.getAsJsonObject("course");
                if (course != null && String.valueOf(q.get("courseId")).equals(BackendServer.str(course, "courseId")) && user.uuid.equals(BackendServer.str(mood, "userUuid"))) list.add(mood);
            }
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", 0);
            page.add("list", list);
            return b.ok(page);
        });
        serve("GET article/reward", (user, q, body) -> {
            // the article of the day, in turn through the catalogue
            String[] a = PostEndpoints.ARTICLES[(int) (BackendServer.now() / 86_400_000L % PostEndpoints.ARTICLES.length)];
            JsonObject article = new JsonObject();
            article.addProperty("id", a[0]);
            article.addProperty("title", a[1]);
            article.addProperty("briefContent", a[2]);
            return b.ok(article);
        });
        serve("GET topic/following/list", (user, q, body) -> {
            JsonObject page = new JsonObject();
            page.addProperty("nextHasMore", 0);
            page.add("list", call("GET topic/list/v2", user, Map.of("tagId", "-1")));
            return b.ok(page);
        });
        serve("GET topic/banner/list/v2", (user, q, body) -> {
            com.google.gson.JsonElement islands = call("GET group/island/discovery/list", user, Map.of());
            JsonObject resp = new JsonObject();
            resp.add("bannerList", new JsonArray());
            resp.add("recommendBannerList", new JsonArray());
            resp.add("islandList", islands != null && islands.isJsonObject() ? islands.getAsJsonObject().get("list") : islands);
            return b.ok(resp);
        });
        serve("GET personal/image/new/time", (user, q, body) -> latest());
        serve("GET product/new/time", (user, q, body) -> latest());
        serve("GET shop/material/suit", (user, q, body) -> {
            String[] suit = java.util.Arrays.stream(StoreEndpoints.IMAGERY_SUITS).filter(r -> r[0].equals(q.get("id"))).findFirst().orElse(null);
            if (suit == null) return bad("套装不存在");
            JsonObject bean = new JsonObject();
            bean.addProperty("id", suit[0]);
            bean.addProperty("name", suit[1]);
            bean.addProperty("virtualCoin", Integer.parseInt(suit[2]));
            bean.add("list", b.gson.toJsonTree(MediaEndpoints.of(b).suitMaterials(suit[0], user)));
            return b.ok(bean);
        });
        serve("GET product/site/list", (user, q, body) -> {
            // where furniture goes in each scene (catalogue data): the site of each category of the products of a scene
            JsonArray list = new JsonArray();
            for (IslandEndpoints.Product p : IslandEndpoints.PRODUCTS) {
                String id = p.scene + "-" + p.category;
                if (list.toString().contains("\"" + id + "\"")) continue;
                JsonObject site = new JsonObject();
                site.addProperty("id", id);
                site.addProperty("sceneId", p.scene);
                site.addProperty("type", p.category);
                site.addProperty("sceneName", p.categoryName);
                list.add(site);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("md5", Integer.toHexString(list.toString().hashCode()));
            // the app keeps its sites while its md5 is the server's
            resp.add("list", resp.get("md5").getAsString().equals(q.get("md5")) ? new JsonArray() : list);
            return b.ok(resp);
        });
        serve("GET bootstrap/lastest/app/info", (user, q, body) -> {
            JsonObject info = new JsonObject();
            info.addProperty("appVersion", LATEST_VERSION);
            info.addProperty("fullPath", b.baseUrl() + "download/xindao-" + LATEST_VERSION + ".apk");
            return b.ok(info);
        });
        serve("POST data/receive/log", (user, q, body) -> {
            logs.add(String.valueOf(body));
            return b.ok(null);
        });
        // no psychometry test is taken on this server: the character is locked (0) and nothing was trained
        serve("GET ability/receive", (user, q, body) -> {
            JsonObject bean = new JsonObject();
            bean.addProperty("status", 0);
            return b.ok(bean);
        });
        serve("GET ability/record/list", (user, q, body) -> b.ok(new JsonArray()));
        serve("GET user/sign", (user, q, body) -> {
            for (BackendServer.User other : b.users.values()) {
                JsonObject info = b.userInfo(other, null, new BackendServer.Session());
                if (other != user && String.valueOf(q.get("countersign")).equals(BackendServer.str(info, "uniqueNo"))) {
                    info.remove("mobile");
                    return b.ok(info);
                }
            }
            return bad("没有找到这位岛友");
        });
        serve("GET match/message/user/tips", (user, q, body) -> {
            JsonArray tags = new JsonArray();
            int total = 0;
            for (JsonObject mood : PostEndpoints.moods(b)) {
                if (!String.valueOf(q.get("uuid")).equals(BackendServer.str(mood, "userUuid")) || mood.get("type").getAsInt() != 1) continue;
                total++;
                if (!tags.contains(mood.get("moodTag"))) tags.add(mood.get("moodTag"));
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("total", total);
            resp.add("moodTagList", tags);
            return b.ok(resp);
        });
        BackendServer.Endpoint checkWord = (user, q, body) -> {
            String word = body == null ? null : BackendServer.str(body, "word");
            JsonObject result = new JsonObject();
            for (String w : LetterEndpoints.SENSITIVE) {
                if (word != null && word.contains(w)) {
                    result.addProperty("type", 2);
                    result.addProperty("word", w);
                    return BackendServer.envelope(PostEndpoints.CODE_FRIEND_WORD, "含有敏感词：" + w, result);
                }
            }
            result.addProperty("type", 1);
            return b.ok(result);
        };
        serve("POST bootstrap/word/check/v3", checkWord);
    }

    /** The version a new install gets: the app's own (no newer one is published on this server). */
    static final String LATEST_VERSION = "2.4.7";

    private JsonObject latest() {
        JsonObject time = new JsonObject();
        time.addProperty("latestTime", catalogueTime);
        return b.ok(time);
    }

    private JsonObject adminMark(BackendServer.User user, String kind, String id, String type, String status) {
        if (id == null) return bad("参数错误");
        if (user.groupOwnerPower == 0) return bad("没有权限");
        adminMarks.add(kind + " " + id + " " + type + (status == null ? "" : " " + status));
        return b.ok(null);
    }

    private JsonObject mood(String id) {
        for (JsonObject mood : PostEndpoints.moods(b)) if (mood.get("id").getAsString().equals(id)) return mood;
        return null;
    }

    private BackendServer.Letter letter(String id) {
        for (BackendServer.Letter letter : b.letters) if (letter.id.equals(id)) return letter;
        return null;
    }

    private boolean deleted(BackendServer.User user, String letterId) {
        return lettersDeleted.getOrDefault(user.userId, Set.of()).contains(letterId);
    }

    BackendServer.Post post(String id) {
        for (BackendServer.Post post : b.posts) if (post.id.equals(id)) return post;
        return null;
    }

    /** Likes (type 1) a post, or takes the like back (any other type). */
    private JsonObject like(BackendServer.User user, Map<String, String> query) {
        String id = query.get("postsId");
        if (id == null || post(id) == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "帖子不存在", null);
        Set<Integer> users = postLikes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if ("1".equals(query.get("type"))) users.add(user.userId); else users.remove(user.userId);
        return b.ok(null);
    }

    /** The collections page: the moods the scenes part keeps, after them the posts collected (MultiContentBean type 3). */
    private JsonObject collected(BackendServer.Endpoint moods, BackendServer.User user, Map<String, String> query) {
        JsonObject answer = moods == null ? b.ok(new JsonObject()) : moods.answer(user, query, null);
        JsonObject page = answer.getAsJsonObject("data");
        if (!page.has("list")) page.add("list", new JsonArray());
        for (String id : postCollects.getOrDefault(user.userId, Set.of())) {
            BackendServer.Post post = post(id);
            if (post == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("type", 3);
            item.addProperty("contentId", id);
            item.addProperty("content", post.content);
            item.addProperty("collected", true);
            page.getAsJsonArray("list").add(item);
        }
        return answer;
    }

    /** The users who like the post, for tests. */
    public static int likesOn(BackendServer b, String postsId) {
        synchronized (b) {
            return OF.get(b).postLikes.getOrDefault(postsId, Set.of()).size();
        }
    }
}
