// Stands in for the home part of the app's backend: the home config (user/xindao/link) with the
// campsites a user can join, and the face switch of the user's imagery (user/faceShow/update).
// See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HomeEndpoints {

    /** The campsites this server lists (catalogue data): LinkConfig {type, key, name, description, buttonDescription}. */
    static final String[][] CAMPSITES = {
            {"1", "100200300", "心岛QQ群", "和岛友们在QQ群里聊聊天", "加入QQ群"},
            {"5", null, "心岛微博", "关注心岛的微博，看看岛上的新鲜事", "去微博关注"},
            {"6", null, "心岛公众号", "在微信里找到心岛", "复制公众号"}};

    static void register(BackendServer b) {
        b.endpoints.put("GET user/xindao/link", (user, query, body) -> {
            JsonObject config = config();
            config.addProperty("boxShareLink", b.baseUrl() + "letter/box?uuid=" + user.uuid);
            return b.ok(config);
        });
        b.endpoints.put("GET user/faceShow/update", (user, query, body) -> {
            int faceShow = BackendServer.intOf(query.get("faceShow"), -1);
            if (faceShow != 0 && faceShow != 1) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
            user.faceShow = faceShow;
            return b.ok(null);
        });
    }

    /** HomeInitConfig {linkConfigList}; the user's boxShareLink is added per request. */
    private static JsonObject config() {
        JsonArray links = new JsonArray();
        for (String[] campsite : CAMPSITES) {
            JsonObject link = new JsonObject();
            link.addProperty("type", Integer.parseInt(campsite[0]));
            link.addProperty("key", campsite[1]);
            link.addProperty("name", campsite[2]);
            link.addProperty("description", campsite[3]);
            link.addProperty("buttonDescription", campsite[4]);
            links.add(link);
        }
        JsonObject config = new JsonObject();
        config.add("linkConfigList", links);
        return config;
    }
}
