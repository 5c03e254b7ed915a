// Stands in for the backend's postcard endpoints (postcard/detail, postcard/comment/list and the
// postcard side of postcard/comment), part of the backend stand-in (see BackendServer and
// stubs/backend/README.md): the postcards given to users and their comments, in memory per server.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PostcardEndpoints {

    private static final Map<BackendServer, PostcardEndpoints> OF = new WeakHashMap<>();

    static class Postcard {
        String id;
        BackendServer.User owner;
        String title;
        long rewardTime;
        final List<JsonObject> comments = new ArrayList<>();
    }

    final List<Postcard> postcards = new ArrayList<>();

    static void register(BackendServer b) {
        PostcardEndpoints p = new PostcardEndpoints();
        OF.put(b, p);
        b.endpoints.put("GET postcard/detail", (user, q, body) -> {
            Postcard card = p.find(user, q.get("postcardId"));
            return card == null ? BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "明信片不存在", null) : b.ok(p.detail(card));
        });
        b.endpoints.put("GET postcard/comment/list", (user, q, body) -> {
            Postcard card = p.find(user, q.get("postcardId"));
            if (card == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "明信片不存在", null);
            JsonArray list = new JsonArray();
            card.comments.forEach(list::add);
            return b.ok(list);
        });
        // the same call comments on a worries letter (LetterEndpoints): a postcard's id goes to its postcard
        BackendServer.Endpoint letters = b.endpoints.get("POST postcard/comment");
        b.endpoints.put("POST postcard/comment", (user, q, body) -> {
            Postcard card = p.find(user, BackendServer.str(body, "id"));
            if (card == null) return letters.answer(user, q, body);
            String content = BackendServer.str(body, "content");
            if (content == null || content.trim().isEmpty()) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "评论不能为空", null);
            JsonObject comment = new JsonObject();
            comment.addProperty("id", card.id + "-c" + (card.comments.size() + 1));
            comment.addProperty("content", content);
            comment.addProperty("userUuid", user.uuid);
            comment.addProperty("userName", user.nickName);
            card.comments.add(comment);
            return b.ok(null);
        });
    }

    /** Gives the user of the phone (area code 86) a postcard titled [title]; its id. */
    public static synchronized String give(BackendServer b, String mobile, String title) {
        PostcardEndpoints p = OF.get(b);
        Postcard card = new Postcard();
        card.id = "pc" + (p.postcards.size() + 1);
        card.owner = b.users.get("86 " + mobile);
        card.title = title;
        card.rewardTime = BackendServer.now();
        p.postcards.add(card);
        return card.id;
    }

    private synchronized Postcard find(BackendServer.User user, String id) {
        for (Postcard card : postcards) if (card.id.equals(id) && card.owner == user) return card;
        return null;
    }

    /** PostcardDetail {id, title, headerImg, detailImg, stampIcon, source, rewardTime}. */
    private JsonObject detail(Postcard card) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", card.id);
        detail.addProperty("title", card.title);
        detail.addProperty("headerImg", "picture/postcard-" + card.id + "-header");
        detail.addProperty("detailImg", "picture/postcard-" + card.id);
        detail.addProperty("stampIcon", "picture/postcard-stamp");
        detail.addProperty("source", "心岛");
        detail.addProperty("rewardTime", card.rewardTime);
        return detail;
    }
}
