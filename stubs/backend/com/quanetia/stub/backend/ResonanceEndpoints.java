// Stands in for the resonance part of the app's backend: the resonances the matcher finds between
// two users' moods, their likes and each user's latest one, kept per BackendServer. See
// stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ResonanceEndpoints {

    private static final Map<BackendServer, ResonanceEndpoints> STATES = new WeakHashMap<>();

    static class Resonance {
        String id;
        BackendServer.User a;
        BackendServer.User b;
        String moodId;
        long publishDate;
        Set<Integer> likedBy = new HashSet<>();
    }

    /** Every resonance, oldest first. */
    private final List<Resonance> resonances = new ArrayList<>();

    static void register(BackendServer b) {
        ResonanceEndpoints state = new ResonanceEndpoints();
        STATES.put(b, state);
        b.endpoints.put("GET fire/overview", (user, query, body) -> b.ok(state.overview(b, user)));
        b.endpoints.put("GET match/message/detail/v3", (user, query, body) -> state.detail(b, user, state.find(user, query.get("id"))));
        b.endpoints.put("GET match/message/user/detailV2", (user, query, body) -> state.detail(b, user, state.with(user, b.userOf(query.get("uuid")))));
        b.endpoints.put("GET match/message/like", (user, query, body) -> state.like(b, user, query));
        b.endpoints.put("GET match/message/list/v3", (user, query, body) -> b.ok(state.members(b, user)));
    }

    /** What the matcher leaves when the mood moodId of the user of phone a meets a mood of phone b's user: the resonance id. */
    public static synchronized String match(BackendServer b, String a, String other, String moodId) {
        ResonanceEndpoints state = STATES.get(b);
        Resonance r = new Resonance();
        r.id = "rsn" + (state.resonances.size() + 1);
        r.a = b.users.get("86 " + a);
        r.b = b.users.get("86 " + other);
        r.moodId = moodId;
        r.publishDate = BackendServer.now();
        state.resonances.add(r);
        return r.id;
    }

    /** Whether the user of the phone follows the user with the uuid. */
    public static synchronized boolean follows(BackendServer b, String mobile, String uuid) {
        return b.users.get("86 " + mobile).following.contains(b.userOf(uuid).userId);
    }

    /** LatestResonancesResp of the user's newest resonance (its likes from the other side, its mood's tag), or null. */
    private JsonObject overview(BackendServer b, BackendServer.User user) {
        Resonance latest = with(user, null);
        if (latest == null) return null;
        int fired = 0;
        int likes = 0;
        for (Resonance r : resonances) {
            if (r.a != user && r.b != user) continue;
            fired++;
            for (int liker : r.likedBy) if (liker != user.userId) likes++;
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("id", latest.id);
        resp.addProperty("nearMoodId", latest.moodId);
        resp.addProperty("nearPublishDate", latest.publishDate);
        resp.addProperty("firedCounter", fired);
        resp.addProperty("likeCounter", likes);
        for (JsonObject mood : PostEndpoints.moods(b)) {
            if (!mood.get("id").getAsString().equals(latest.moodId) || !mood.has("moodTag") || !mood.get("moodTag").isJsonObject()) continue;
            resp.add("moodTag", mood.get("moodTag"));
            resp.add("moodDesc", mood.getAsJsonObject("moodTag").get("name"));
        }
        return resp;
    }

    /** ResonancesResp {list: SingleMatchBean, userMessage}: the users the user resonates with, newest first, each with their newest mood; the user's own newest mood. */
    private JsonObject members(BackendServer b, BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (int i = resonances.size() - 1; i >= 0; i--) {
            Resonance r = resonances.get(i);
            if (r.a != user && r.b != user) continue;
            BackendServer.User other = r.a == user ? r.b : r.a;
            JsonObject message = null;
            for (JsonObject mood : PostEndpoints.moods(b)) {
                if (mood.get("userUuid").getAsString().equals(other.uuid)) message = mood;
            }
            if (message == null) {
                message = new JsonObject();
                message.addProperty("id", r.moodId);
                message.addProperty("userUuid", other.uuid);
            }
            JsonObject info = new JsonObject();
            info.addProperty("matchId", r.id);
            JsonObject member = new JsonObject();
            member.add("matchInfo", info);
            member.add("message", message);
            list.add(member);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        for (JsonObject mood : PostEndpoints.moods(b)) {
            if (mood.get("userUuid").getAsString().equals(user.uuid)) resp.add("userMessage", mood);
        }
        return resp;
    }

    private Resonance find(BackendServer.User user, String id) {
        for (Resonance r : resonances) {
            if (r.id.equals(id) && (r.a == user || r.b == user)) return r;
        }
        return null;
    }

    /** The newest resonance of the user with other (with anyone when other is null). */
    private Resonance with(BackendServer.User user, BackendServer.User other) {
        for (int i = resonances.size() - 1; i >= 0; i--) {
            Resonance r = resonances.get(i);
            if ((r.a == user && (other == null || r.b == other)) || (r.b == user && (other == null || r.a == other))) return r;
        }
        return null;
    }

    /** ResonanceDetailResp {id, otherMatch {user, followed}}. */
    private JsonObject detail(BackendServer b, BackendServer.User user, Resonance r) {
        if (r == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "共鸣不存在", null);
        BackendServer.User other = r.a == user ? r.b : r.a;
        JsonObject info = b.userInfo(other, null, new BackendServer.Session());
        info.remove("mobile");
        JsonObject match = new JsonObject();
        match.add("user", info);
        match.addProperty("followed", user.following.contains(other.userId) ? 1 : 0);
        JsonObject resp = new JsonObject();
        resp.addProperty("id", r.id);
        resp.add("otherMatch", match);
        return b.ok(resp);
    }

    /** Liking a resonance (type 1) follows the user on its other side. */
    private JsonObject like(BackendServer b, BackendServer.User user, Map<String, String> query) {
        Resonance r = find(user, query.get("id"));
        if (r == null) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "共鸣不存在", null);
        r.likedBy.add(user.userId);
        user.following.add((r.a == user ? r.b : r.a).userId);
        return b.ok(new JsonObject());
    }
}
