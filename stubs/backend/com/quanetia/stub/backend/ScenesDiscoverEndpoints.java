// Stands in for the discover part of the app's backend (the discover page's following feed): the
// moods that the users one follows published (kept by PostEndpoints), newest first. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScenesDiscoverEndpoints {

    static void register(BackendServer b) {
        b.endpoints.put("GET user/following/message/list/v5", (user, query, body) -> following(b, user, query));
        b.endpoints.put("GET message/recommend/list/v6", (user, query, body) -> world(b, query));
    }

    /** TopPageResp of MultiContentBean for the world page: everyone's public moods, after the `id` cursor. */
    private static JsonObject world(BackendServer b, Map<String, String> query) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject mood : PostEndpoints.moodsOf(b)) if (mood.get("type").getAsInt() == 1) all.add(0, mood);
        return page(b, all, query, 12);
    }

    /** PageResp of MultiContentBean (type 1, a mood): public moods of the followed users, after the `id` cursor. */
    private static JsonObject following(BackendServer b, BackendServer.User user, Map<String, String> query) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject mood : PostEndpoints.moodsOf(b)) {
            BackendServer.User author = b.userOf(mood.get("userUuid").getAsString());
            if (author != null && user.following.contains(author.userId) && mood.get("type").getAsInt() == 1) all.add(0, mood);
        }
        return page(b, all, query, 8);
    }

    /** The page of [all] (newest first) after the item whose id is the `id` cursor, as MultiContentBean moods. */
    static JsonObject page(BackendServer b, List<JsonObject> all, Map<String, String> query, int pageSize) {
        int from = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).get("id").getAsString().equals(query.get("id"))) from = i + 1;
        int end = Math.min(all.size(), from + BackendServer.intOf(query.get("pageSize"), pageSize));
        JsonArray list = new JsonArray();
        for (JsonObject mood : all.subList(from, end)) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("contentId", mood.get("id").getAsString());
            item.addProperty("userUuid", mood.get("userUuid").getAsString());
            item.add("userNickname", mood.get("userName"));
            item.addProperty("content", mood.get("content").getAsString());
            item.addProperty("publishDate", mood.get("publishDate").getAsLong());
            item.add("moodTag", mood.get("moodTag"));
            item.add("course", mood.get("course"));
            item.add("message", mood);
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("preHasMore", from > 0 ? 1 : 0);
        page.addProperty("nextHasMore", end < all.size() ? 1 : 0);
        page.add("list", list);
        return b.ok(page);
    }
}
