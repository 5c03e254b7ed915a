// Stands in for the sailing-memoir part of the app's backend: the encounters (memoir events) that a
// voyage's members meet when it ends, kept per BackendServer. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MemoirEndpoints {

    /** The sea's encounters, each {id, sceneId, name, img} (catalogue). */
    static final String[][] EVENTS = {{"e1", "s1", "星空下的漂流瓶", "sail/event_bottle.png"},
            {"e2", "s1", "海豚伴游", "sail/event_dolphin.png"}, {"e3", "s2", "雨林里的萤火", "sail/event_firefly.png"}};

    private static final Map<BackendServer, MemoirEndpoints> STATES = new WeakHashMap<>();

    private final Map<BackendServer.User, Set<String>> met = new HashMap<>();

    static void register(BackendServer b) {
        MemoirEndpoints s = new MemoirEndpoints();
        STATES.put(b, s);
        b.endpoints.put("GET sailing/event/detail", (user, q, body) -> {
            for (String[] e : EVENTS) if (e[0].equals(q.get("eventId"))) return b.ok(s.event(user, e));
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "奇遇不存在", null);
        });
    }

    /** SailEventBean {id, name, img, unlock (1: the user has met it)}. */
    private synchronized JsonObject event(BackendServer.User user, String[] e) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", e[0]);
        bean.addProperty("name", e[2]);
        bean.addProperty("img", e[3]);
        bean.addProperty("unlock", met.getOrDefault(user, Set.of()).contains(e[0]) ? 1 : 0);
        return bean;
    }

    /** A voyage ends: each member meets the first encounter they have not met and gets its memoir message (category 2, event 58). */
    public static void voyageEnded(BackendServer b, String voyageId) {
        MemoirEndpoints s = STATES.get(b);
        Object[] v = SeaEndpoints.voyageOf(b, voyageId);
        for (int i = 1; i <= 2; i++) {
            BackendServer.User m = (BackendServer.User) v[i];
            synchronized (s) {
                for (String[] e : EVENTS) {
                    if (!s.met.computeIfAbsent(m, k -> new HashSet<>()).add(e[0])) continue;
                    MessageEndpoints.notify(b, m.mobile, 2, 58, "航行结束，你们遇见了「" + e[2] + "」", "{\"id\":\"" + e[0] + "\"}");
                    break;
                }
            }
        }
    }
}
