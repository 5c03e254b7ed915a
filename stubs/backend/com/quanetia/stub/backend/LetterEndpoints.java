// Stands in for the backend's leave-a-word (group/leave/word) and letter-box (postcard/letter/receive,
// letter/detail) endpoints, part of the backend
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

    private static final Map<BackendServer, LetterEndpoints> OF = new WeakHashMap<>();

    /** A word left for a group's host: {from (uuid), groupId, content, type (1 satisfied, 2 not)}. */
    public static class LeaveWord {
        public String from;
        public String groupId;
        public String content;
        public int type;
    }

    final BackendServer b;
    final List<LeaveWord> leaveWords = new ArrayList<>();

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
}
