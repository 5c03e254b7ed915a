// Stands in for the sailing-memoir part of the app's backend: the encounters (memoir events) that a
// voyage's members meet when it ends, kept per BackendServer. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MemoirEndpoints {

    /** The sea's encounters, each {id, sceneId, name, img} (catalogue). */
    static final String[][] EVENTS = {{"e1", "s1", "星空下的漂流瓶", "sail/event_bottle.png"},
            {"e2", "s1", "海豚伴游", "sail/event_dolphin.png"}, {"e3", "s2", "雨林里的萤火", "sail/event_firefly.png"}};

    private static final Map<BackendServer, MemoirEndpoints> STATES = new WeakHashMap<>();

    /** Per user, the encounters met and when. */
    private final Map<BackendServer.User, Map<String, Long>> met = new HashMap<>();

    static void register(BackendServer b) {
        MemoirEndpoints s = new MemoirEndpoints();
        STATES.put(b, s);
        b.endpoints.put("GET sailing/event/detail", (user, q, body) -> {
            for (String[] e : EVENTS) if (e[0].equals(q.get("eventId"))) return b.ok(s.event(user, e));
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "奇遇不存在", null);
        });
        b.endpoints.put("GET sailing/event/list", (user, q, body) -> b.ok(s.list(user, q.get("sceneId"))));
        b.endpoints.put("GET sailing/event/latest/time", (user, q, body) -> b.ok(s.latest(user)));
        b.endpoints.put("GET sailing/memoryAlbumOnSail", (user, q, body) -> {
            Object[] v = SeaEndpoints.voyageOf(b, q.get("sailingId"));
            if (v == null || (v[1] != user && v[2] != user)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "远航不存在", null);
            JsonObject album = new JsonObject();
            album.add("user", SeaEndpoints.person((BackendServer.User) v[1]));
            album.add("joinUser", SeaEndpoints.person((BackendServer.User) v[2]));
            return b.ok(album);
        });
    }

    /** SailEventBean {id, name, img, unlock (1: the user has met it)}. */
    private synchronized JsonObject event(BackendServer.User user, String[] e) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", e[0]);
        bean.addProperty("name", e[2]);
        bean.addProperty("img", e[3]);
        bean.addProperty("unlock", met.getOrDefault(user, Map.of()).containsKey(e[0]) ? 1 : 0);
        return bean;
    }

    /** SailEventListBean {unlockCount, totalCount, list}: the scene's encounters. */
    private synchronized JsonObject list(BackendServer.User user, String sceneId) {
        JsonArray list = new JsonArray();
        int unlocked = 0;
        for (String[] e : EVENTS) {
            if (!e[1].equals(sceneId)) continue;
            JsonObject bean = event(user, e);
            list.add(bean);
            unlocked += bean.get("unlock").getAsInt();
        }
        JsonObject page = new JsonObject();
        page.addProperty("unlockCount", unlocked);
        page.addProperty("totalCount", list.size());
        page.add("list", list);
        return page;
    }

    /** SailUnlockTime {sceneId, eventRewardTime} per scene where the user met an encounter: the latest meeting. */
    private synchronized JsonArray latest(BackendServer.User user) {
        Map<String, Long> times = new HashMap<>();
        for (String[] e : EVENTS) {
            Long at = met.getOrDefault(user, Map.of()).get(e[0]);
            if (at != null) times.merge(e[1], at, Math::max);
        }
        JsonArray out = new JsonArray();
        times.forEach((scene, at) -> {
            JsonObject t = new JsonObject();
            t.addProperty("sceneId", scene);
            t.addProperty("eventRewardTime", at);
            out.add(t);
        });
        return out;
    }

    /** A voyage ends: each member meets the first encounter they have not met and gets its memoir message (category 2, event 58). */
    public static void voyageEnded(BackendServer b, String voyageId) {
        MemoirEndpoints s = STATES.get(b);
        Object[] v = SeaEndpoints.voyageOf(b, voyageId);
        for (int i = 1; i <= 2; i++) {
            BackendServer.User m = (BackendServer.User) v[i];
            synchronized (s) {
                for (String[] e : EVENTS) {
                    if (s.met.computeIfAbsent(m, k -> new HashMap<>()).putIfAbsent(e[0], System.currentTimeMillis()) != null) continue;
                    MessageEndpoints.notify(b, m.mobile, 2, 58, "航行结束，你们遇见了「" + e[2] + "」", "{\"id\":\"" + e[0] + "\"}");
                    break;
                }
            }
        }
    }
}
