// Stands in for the people part of the app's backend (follow, dear friends): who follows whom
// is kept on BackendServer's users, the dear-friend applications per BackendServer. See stubs/backend/README.md.
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountEndpoints {

    private static final Map<BackendServer, AccountEndpoints> STATES = new WeakHashMap<>();

    /** A dear-friend application; agreed makes the two dear friends. */
    static class Apply {
        String id;
        BackendServer.User from;
        BackendServer.User to;
        boolean agreed;
    }

    private final BackendServer b;
    private final List<Apply> applies = new ArrayList<>();
    /** Reports of content, "id reason sourceType", oldest first. */
    private final List<String> reports = new ArrayList<>();
    /** user id -> the users that user blacklisted */
    private final Map<Integer, java.util.Set<BackendServer.User>> blacklists = new java.util.HashMap<>();

    private AccountEndpoints(BackendServer b) {
        this.b = b;
    }

    static void register(BackendServer b) {
        AccountEndpoints a = new AccountEndpoints(b);
        STATES.put(b, a);
        b.endpoints.put("GET user/following/save", (user, query, body) -> a.follow(user, query));
        b.endpoints.put("GET user/following/friend/list/v2", (user, query, body) -> a.followList(user, query));
        b.endpoints.put("GET dear/friend/list", (user, query, body) -> a.friendList(user, query));
        b.endpoints.put("GET dear/friend/apply", (user, query, body) -> a.apply(user, query.get("targetUserId")));
        b.endpoints.put("GET dear/friend/dear/list", (user, query, body) -> b.ok(a.buddies(user)));
        b.endpoints.put("GET dearFriend/message/listMoodMessage", (user, query, body) -> b.ok(a.moodMessages(user)));
        b.endpoints.put("GET bootstrap/illegal/report", (user, query, body) -> a.report(query));
        b.endpoints.put("GET letter/blacklist", (user, query, body) -> a.blacklist(user, query));
        b.endpoints.put("GET user/blacklist/get", (user, query, body) -> {
            JsonArray list = new JsonArray();
            for (BackendServer.User other : a.blacklists.getOrDefault(user.userId, java.util.Set.of())) list.add(a.info(other, user));
            return b.ok(list);
        });
    }

    /** What the other user's yes to a request does: every application to the user of this phone (86) is agreed. */
    public static void agreeAll(BackendServer b, String mobile) {
        synchronized (b) {
            for (Apply apply : STATES.get(b).applies) {
                if (apply.to == b.users.get("86 " + mobile)) apply.agreed = true;
            }
        }
    }

    /** The content reports received so far, oldest first: "id reason sourceType". */
    public static List<String> reports(BackendServer b) {
        synchronized (b) {
            return new ArrayList<>(STATES.get(b).reports);
        }
    }

    /** query id (the content), type (the reason, from 1), sourceType (the kind of content). */
    private JsonObject report(Map<String, String> query) {
        int reason = BackendServer.intOf(query.get("type"), 0);
        if (query.get("id") == null || query.get("id").isEmpty() || reason < 1) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "参数错误", null);
        }
        reports.add(query.get("id") + " " + reason + " " + query.get("sourceType"));
        return b.ok(null);
    }

    /** type 1 puts the user uuid on the caller's blacklist, other types take it off. */
    private JsonObject blacklist(BackendServer.User user, Map<String, String> query) {
        BackendServer.User target = b.userOf(String.valueOf(query.get("uuid")));
        if (target == null || target == user) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        java.util.Set<BackendServer.User> list = blacklists.computeIfAbsent(user.userId, k -> new java.util.LinkedHashSet<>());
        if (BackendServer.intOf(query.get("type"), 0) == 1) {
            list.add(target);
        } else {
            list.remove(target);
        }
        return b.ok(null);
    }

    /** type 1 follows, 2 unfollows the user followingUUid; UserInfoBean of that user comes back. */
    private JsonObject follow(BackendServer.User user, Map<String, String> query) {
        BackendServer.User target = b.userOf(String.valueOf(query.get("followingUUid")));
        int type = BackendServer.intOf(query.get("type"), 0);
        if (target == null || (type != 1 && type != 2)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "用户不存在", null);
        if (target == user) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "不能关注自己", null);
        if (type == 1) user.following.add(target.userId);
        else user.following.remove(target.userId);
        return b.ok(info(target, user));
    }

    /** PageResp of UserInfoBean: type 1 whom the user follows, 2 who follows the user, 3 both ways; after the uuid cursor. */
    private JsonObject followList(BackendServer.User user, Map<String, String> query) {
        int type = BackendServer.intOf(query.get("type"), 1);
        List<BackendServer.User> found = new ArrayList<>();
        for (BackendServer.User other : b.users.values()) {
            boolean followed = user.following.contains(other.userId);
            boolean fan = other.following.contains(user.userId);
            if (type == 1 ? followed : type == 2 ? fan : followed && fan) found.add(other);
        }
        found.sort((x, y) -> Integer.compare(x.userId, y.userId));
        JsonArray list = new JsonArray();
        List<BackendServer.User> shown = page(found, query.get("uuid"), BackendServer.intOf(query.get("pageSize"), 20));
        for (BackendServer.User other : shown) {
            list.add(info(other, user));
        }
        return b.ok(page(list, !shown.isEmpty() && shown.get(shown.size() - 1) != found.get(found.size() - 1)));
    }

    /** PageResp of BuddyInfoBean: the user's island friends (both follow) who are not dear friends yet; status 2 applied. */
    private JsonObject friendList(BackendServer.User user, Map<String, String> query) {
        List<BackendServer.User> found = new ArrayList<>();
        for (BackendServer.User other : b.users.values()) {
            if (user.following.contains(other.userId) && other.following.contains(user.userId) && !buddies(user, other)) found.add(other);
        }
        found.sort((x, y) -> Integer.compare(x.userId, y.userId));
        JsonArray list = new JsonArray();
        List<BackendServer.User> shown = page(found, query.get("uuid"), BackendServer.intOf(query.get("pageSize"), 20));
        for (BackendServer.User other : shown) {
            JsonObject friend = buddy(other);
            friend.addProperty("status", applyOf(user, other) != null ? 2 : 1);
            list.add(friend);
        }
        return b.ok(page(list, !shown.isEmpty() && shown.get(shown.size() - 1) != found.get(found.size() - 1)));
    }

    private JsonObject apply(BackendServer.User user, String targetUuid) {
        BackendServer.User target = b.userOf(String.valueOf(targetUuid));
        if (target == null || !user.following.contains(target.userId) || !target.following.contains(user.userId)) {
            return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "只能向岛友申请挚友", null);
        }
        if (buddies(user, target)) return BackendServer.envelope(BackendServer.CODE_BAD_PARAM, "你们已经是挚友了", null);
        if (applyOf(user, target) == null) {
            Apply apply = new Apply();
            apply.id = String.valueOf(applies.size() + 1);
            apply.from = user;
            apply.to = target;
            applies.add(apply);
        }
        return b.ok(null);
    }

    /** The user's dear friends as BuddyInfoBean. */
    private JsonArray buddies(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (BackendServer.User other : b.users.values()) if (buddies(user, other)) list.add(buddy(other));
        return list;
    }

    /** BuddyMessageBean {userVO} for each dear friend who has published moods. */
    private JsonArray moodMessages(BackendServer.User user) {
        JsonArray list = new JsonArray();
        for (BackendServer.User other : b.users.values()) {
            if (!buddies(user, other) || PostEndpoints.moodsOf(b, other.mobile).isEmpty()) continue;
            JsonObject message = new JsonObject();
            message.add("userVO", info(other, user));
            list.add(message);
        }
        return list;
    }

    private Apply applyOf(BackendServer.User from, BackendServer.User to) {
        for (Apply apply : applies) if (apply.from == from && apply.to == to && !apply.agreed) return apply;
        return null;
    }

    private boolean buddies(BackendServer.User x, BackendServer.User y) {
        for (Apply apply : applies) {
            if (apply.agreed && (apply.from == x && apply.to == y || apply.from == y && apply.to == x)) return true;
        }
        return false;
    }

    /** UserInfoBean of another user as the reader sees it (no phone), with followed/beFollowed. */
    private JsonObject info(BackendServer.User other, BackendServer.User reader) {
        JsonObject info = b.userInfo(other, null, new BackendServer.Session());
        info.remove("mobile");
        info.addProperty("followed", reader.following.contains(other.userId) ? 1 : 0);
        info.addProperty("beFollowed", other.following.contains(reader.userId) ? 1 : 0);
        return info;
    }

    private static JsonObject buddy(BackendServer.User other) {
        JsonObject friend = new JsonObject();
        friend.addProperty("uuid", other.uuid);
        friend.addProperty("nickName", other.nickName);
        friend.addProperty("headImg", other.headImg);
        return friend;
    }

    /** The users after the one of the uuid cursor (all from the start without one), at most size. */
    private static List<BackendServer.User> page(List<BackendServer.User> users, String after, int size) {
        int from = 0;
        for (int i = 0; i < users.size(); i++) if (users.get(i).uuid.equals(after)) from = i + 1;
        return users.subList(from, Math.min(users.size(), from + size));
    }

    private static JsonElement page(JsonArray list, boolean more) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("nextHasMore", more ? 1 : 0);
        return page;
    }
}
