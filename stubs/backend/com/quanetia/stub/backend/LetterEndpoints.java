// Stands in for the backend's leave-a-word (group/leave/word) and letter-box (postcard/letter/receive,
// letter/detail) endpoints, and the worries letter box (letter/send to the box, letter/worries/*), part of the backend
// stand-in (see BackendServer and stubs/backend/README.md): in-memory state per server.
package com.quanetia.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LetterEndpoints {

    /** The code the app expects for a word the server refuses, with data {content: the word}. */
    static final int CODE_SENSITIVE = 12032;
    /** Words the server refuses in what users leave: its configuration. */
    static final String[] SENSITIVE = {"赌博", "诈骗"};

    static final Map<BackendServer, LetterEndpoints> OF = new WeakHashMap<>();

    /** A word left for a group's host: {from (uuid), groupId, content, type (1 satisfied, 2 not)}. */
    public static class LeaveWord {
        public String from;
        public String groupId;
        public String content;
        public int type;
    }

    /** The uuid of the worries letter box: the app writes to it when the server names no other. */
    static final String WORRIES_BOX = "53bf47dd";

    /** A worry shared to the letter box: {id, writer, content, contentTagIds, sendTime}. */
    static class Worry {
        String id;
        BackendServer.User writer;
        String content;
        List<String> tagIds = new ArrayList<>();
        long sendTime;
        final List<Comment> comments = new ArrayList<>();
    }

    /** A reply under a worry: to the worry itself, or (replyTo) to another reply. */
    static class Comment {
        String id;
        BackendServer.User user;
        String content;
        String replyTo;
    }

    private int commentCount;

    final BackendServer b;
    final List<LeaveWord> leaveWords = new ArrayList<>();
    final List<Worry> worries = new ArrayList<>();

    LetterEndpoints(BackendServer b) {
        this.b = b;
    }

    /** The words left on [server] so far, oldest first. */
    public static List<LeaveWord> leaveWords(BackendServer server) {
        return OF.get(server).leaveWords;
    }

    static void register(BackendServer b) {
        LetterEndpoints l = new LetterEndpoints(b);
        OF.put(b, l);
        b.endpoints.put("POST group/leave/word", l::leaveWord);
        b.endpoints.put("GET postcard/letter/receive", l::letterBox);
        b.endpoints.put("GET letter/detail", l::letterDetail);
        b.endpoints.put("POST letter/send", l::sendLetter);
        b.endpoints.put("GET letter/worries/box", (user, q, body) -> b.ok(l.worriesPage(user, q.get("tagId"), q.get("lastId"), false)));
        b.endpoints.put("GET letter/comment/list", (user, q, body) -> l.comments(q.get("letterId")));
        b.endpoints.put("POST postcard/comment", (user, q, body) -> l.comment(user, body));
        b.endpoints.put("GET letter/alias/open", (user, q, body) -> {
            int type = BackendServer.intOf(q.get("type"), 0), status = BackendServer.intOf(q.get("status"), -1);
            if (type < 1 || type > 3 || (status != 0 && status != 1)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
            user.letterSetting[type - 1] = status;
            return b.ok(null);
        });
        b.endpoints.put("GET letter/friends", (user, q, body) -> l.friends(user, BackendServer.intOf(q.get("type"), 4)));
        b.endpoints.put("GET letter/worries/list", (user, q, body) -> b.ok(l.worriesPage(user, null, q.get("lastId"), true)));
    }

    /** LetterFriend list of those [user] may write to: the worries box (type 4), island friends, then those who only follow [user]. */
    private JsonObject friends(BackendServer.User user, int type) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        if (type == 4) list.add(friend(WORRIES_BOX, "解忧信箱", null, false, false, true));
        for (boolean both : new boolean[]{true, false}) {
            for (BackendServer.User other : b.users.values()) {
                if (other.following.contains(user.userId) && user.following.contains(other.userId) == both) {
                    list.add(friend(other.uuid, other.nickName, other.headImg, both, !both, false));
                }
            }
        }
        return b.ok(list);
    }

    private static JsonObject friend(String uuid, String nickName, String headImg, boolean isFriend, boolean onlyBeFollowed, boolean isLetterBox) {
        JsonObject f = new JsonObject();
        f.addProperty("uuid", uuid);
        f.addProperty("nickName", nickName);
        f.addProperty("headImg", headImg);
        f.addProperty("followed", isFriend ? 1 : 0);
        f.addProperty("isFriend", isFriend);
        f.addProperty("onlyBeFollowed", onlyBeFollowed);
        f.addProperty("isLetterBox", isLetterBox);
        return f;
    }

    /** A letter to the worries box (receiverUuid WORRIES_BOX) joins the worries; any other goes by BackendServer's own letter/send. */
    private JsonObject sendLetter(BackendServer.User user, Map<String, String> q, JsonObject body) {
        if (!WORRIES_BOX.equals(BackendServer.str(body, "receiverUuid"))) {
            return b.sendLetter(user, body);
        }
        String content = BackendServer.str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "信件不能为空哦", null);
        }
        Worry worry = new Worry();
        worry.id = "w" + (worries.size() + 1);
        worry.writer = user;
        worry.content = content;
        if (body.has("contentTagIds") && body.get("contentTagIds").isJsonArray()) {
            body.getAsJsonArray("contentTagIds").forEach(tag -> worry.tagIds.add(tag.getAsString()));
        }
        worry.sendTime = BackendServer.now();
        worries.add(worry);
        return b.ok(worryDetail(worry, user));
    }

    /** PageResp of RelieveBoxEntity {id, content, letterBoxUUid}, newest first, older than lastId: mine, or others' (of a tag). */
    private JsonObject worriesPage(BackendServer.User user, String tagId, String lastId, boolean mine) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        boolean more = false;
        boolean after = lastId == null;
        for (int i = worries.size() - 1; i >= 0; i--) {
            Worry worry = worries.get(i);
            if (!after) {
                after = worry.id.equals(lastId);
                continue;
            }
            if ((worry.writer == user) != mine || (tagId != null && !worry.tagIds.contains(tagId))) continue;
            if (list.size() == 20) {
                more = true;
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", worry.id);
            item.addProperty("content", worry.content);
            item.addProperty("letterBoxUUid", WORRIES_BOX);
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("nextHasMore", more ? 1 : 0);
        return page;
    }

    /** LetterDetail of a worry: anyone may read it. */
    private JsonObject worryDetail(Worry worry, BackendServer.User reader) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", worry.id);
        detail.addProperty("content", worry.content);
        detail.addProperty("senderUuid", worry.writer.uuid);
        detail.addProperty("senderName", worry.writer.nickName);
        detail.addProperty("receiverUuid", WORRIES_BOX);
        detail.addProperty("sendTime", worry.sendTime);
        detail.addProperty("deliveryTime", worry.sendTime);
        detail.addProperty("status", 6);
        detail.addProperty("isWriter", worry.writer == reader);
        detail.addProperty("isWorries", true);
        return detail;
    }

    /** The letters BackendServer keeps (its letter/send fills them), and its own view of one letter for a reader. */
    private List<BackendServer.Letter> letters() {
        return b.letters;
    }

    private JsonObject detailOf(BackendServer.Letter letter, BackendServer.User reader) {
        return b.letterDetail(letter, reader);
    }

    /** The letters sent to me, on their way or arrived, newest first: ReceiveLetter {id, deliveryTime, currentServerTime, sendTime, type, sendUser}. */
    private JsonObject letterBox(BackendServer.User user, Map<String, String> q, JsonObject body) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        List<BackendServer.Letter> letters = letters();
        for (int i = letters.size() - 1; i >= 0; i--) {
            BackendServer.Letter letter = letters.get(i);
            if (letter.receiver != user) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", letter.id);
            item.addProperty("deliveryTime", letter.deliveryTime);
            item.addProperty("currentServerTime", BackendServer.now());
            item.addProperty("sendTime", letter.sendTime);
            item.addProperty("type", 1);
            item.add("sendUser", SeaEndpoints.person(letter.sender));
            list.add(item);
        }
        return b.ok(list);
    }

    /** LetterDetailEntity {detail}: only its writer, or its receiver once it has arrived, may read it. */
    private JsonObject letterDetail(BackendServer.User user, Map<String, String> q, JsonObject body) {
        for (Worry worry : worries) {
            if (!worry.id.equals(q.get("letterId"))) continue;
            JsonObject entity = new JsonObject();
            entity.add("detail", worryDetail(worry, user));
            return b.ok(entity);
        }
        for (BackendServer.Letter letter : letters()) {
            if (!letter.id.equals(q.get("letterId"))) continue;
            if (letter.sender != user && (letter.receiver != user || letter.deliveryTime > BackendServer.now())) break;
            JsonObject entity = new JsonObject();
            entity.add("detail", detailOf(letter, user));
            return b.ok(entity);
        }
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "信件不存在", null);
    }

    /** Body: LeaveWordBody {content, groupId, type}. */
    private JsonObject leaveWord(BackendServer.User user, Map<String, String> q, JsonObject body) {
        String content = BackendServer.str(body, "content");
        String groupId = BackendServer.str(body, "groupId");
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        if (content == null || content.trim().isEmpty() || groupId == null || (type != 1 && type != 2)) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        }
        for (String word : SENSITIVE) {
            if (content.contains(word)) {
                JsonObject data = new JsonObject();
                data.addProperty("content", word);
                return BackendServer.envelope(CODE_SENSITIVE, "存在部分敏感内容", data);
            }
        }
        LeaveWord left = new LeaveWord();
        left.from = user.uuid;
        left.groupId = groupId;
        left.content = content;
        left.type = type;
        leaveWords.add(left);
        return b.ok(null);
    }

    /** List of LetterComment {id, content, userUuid, userName, isAuthor} under a worry, oldest first. */
    private JsonObject comments(String letterId) {
        for (Worry worry : worries) {
            if (!worry.id.equals(letterId)) continue;
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (Comment comment : worry.comments) {
                JsonObject item = new JsonObject();
                item.addProperty("id", comment.id);
                item.addProperty("content", comment.content);
                item.addProperty("userUuid", comment.user.uuid);
                item.addProperty("userName", comment.user.nickName);
                item.addProperty("isAuthor", comment.user == worry.writer);
                list.add(item);
            }
            return b.ok(list);
        }
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "信件不存在", null);
    }

    /** Body: CommentBody {id, type, content}: type 1 replies to the worry [id], type 2 to the reply [id]. */
    private JsonObject comment(BackendServer.User user, JsonObject body) {
        String id = BackendServer.str(body, "id");
        String content = BackendServer.str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不能为空", null);
        }
        int type = BackendServer.intOf(BackendServer.str(body, "type"), 0);
        for (Worry worry : worries) {
            boolean target = type == 1 ? worry.id.equals(id)
                    : type == 2 && worry.comments.stream().anyMatch(c -> c.id.equals(id));
            if (!target) continue;
            Comment comment = new Comment();
            comment.id = "c" + (++commentCount);
            comment.user = user;
            comment.content = content;
            comment.replyTo = type == 2 ? id : null;
            worry.comments.add(comment);
            return b.ok(null);
        }
        return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "内容不存在", null);
    }
}
