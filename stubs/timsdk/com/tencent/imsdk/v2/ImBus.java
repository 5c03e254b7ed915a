// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process message bus behind the stand-in: the groups, their members, each conversation's
 * history (keyed by conversation id, "group_" + group id or "c2c_" + the two user ids) and each
 * user's conversations. Callbacks and listeners run on the main thread, as the SDK's do.
 */
public final class ImBus {
    static final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    static final Map<String, LinkedHashMap<String, V2TIMGroupMemberFullInfo>> members = new HashMap<>();
    static final Map<String, List<V2TIMMessage>> history = new HashMap<>();
    static final Map<String, LinkedHashMap<String, V2TIMConversation>> conversations = new HashMap<>();
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private static long seq;
    private static Handler handler;

    private ImBus() {
    }

    static void post(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    static String c2cKey(String a, String b) {
        return "c2c_" + (a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a);
    }

    static List<V2TIMMessage> history(String key) {
        List<V2TIMMessage> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        return list;
    }

    static LinkedHashMap<String, V2TIMGroupMemberFullInfo> members(String groupID) {
        LinkedHashMap<String, V2TIMGroupMemberFullInfo> map = members.get(groupID);
        if (map == null) {
            map = new LinkedHashMap<>();
            members.put(groupID, map);
        }
        return map;
    }

    static V2TIMConversation conversation(String user, int type, String peer) {
        LinkedHashMap<String, V2TIMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        V2TIMConversation c = new V2TIMConversation(type, peer);
        V2TIMConversation old = map.get(c.getConversationID());
        if (old != null) return old;
        map.put(c.getConversationID(), c);
        return c;
    }

    /** Stores a message that has left its sender and hands it to the receivers' conversations. */
    static void deliver(V2TIMMessage msg, List<String> receivers, String peerOfReceiver) {
        synchronized (ImBus.class) {
            msg.seq = ++seq;
        }
        boolean group = msg.groupID != null;
        history(group ? "group_" + msg.groupID : c2cKey(msg.sender, msg.userID)).add(msg);
        for (String user : receivers) {
            V2TIMConversation c = conversation(user, group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                    group ? msg.groupID : (user.equals(msg.sender) ? msg.userID : msg.sender));
            if (!msg.excludedFromLastMessage) c.lastMessage = msg;
            if (!user.equals(msg.sender) && !msg.excludedFromUnreadCount) c.unreadCount++;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me != null && !me.equals(msg.sender) && receivers.contains(me)) {
            post(() -> {
                for (V2TIMAdvancedMsgListener l : new ArrayList<>(manager.msgListeners)) l.onRecvNewMessage(msg);
            });
        }
    }

    /** The IM server's own send (its REST API): a custom message from a server account to a user, as a one-to-one message. */
    public static void serverSend(String from, String to, byte[] data) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(data);
        msg.sender = from;
        msg.userID = to;
        msg.timestamp = V2TIMManager.getInstance().getServerTime();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        deliver(msg, java.util.Arrays.asList(from, to), null);
    }

    /** The IM server's own send (its REST API) of a custom message into a group, from a server account. */
    public static void serverSendGroup(String from, String groupID, byte[] data) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(data);
        msg.sender = from;
        msg.groupID = groupID;
        msg.timestamp = V2TIMManager.getInstance().getServerTime();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.excludedFromUnreadCount = true;
        deliver(msg, new ArrayList<>(members(groupID).keySet()), groupID);
    }

    /** The IM server's own dismissal of a group (its REST API): the group and its members go, and those signed in hear of it. */
    public static void serverDismissGroup(String groupID) {
        V2TIMGroupMemberInfo op = memberInfo(groupID, "administrator");
        groups.remove(groupID);
        members.remove(groupID);
        V2TIMManager manager = V2TIMManager.getInstance();
        post(() -> {
            for (V2TIMGroupListener l : new ArrayList<>(manager.groupListeners)) l.onGroupDismissed(groupID, op);
        });
    }

    /** A group tips message from the given operator about the given members. */
    static void tips(String groupID, int type, String op, List<String> users, List<V2TIMGroupChangeInfo> changes) {
        V2TIMMessage msg = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS);
        msg.sender = op;
        msg.groupID = groupID;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.excludedFromUnreadCount = true;
        V2TIMGroupTipsElem elem = new V2TIMGroupTipsElem();
        elem.type = type;
        elem.groupID = groupID;
        elem.opMember = memberInfo(groupID, op);
        for (String u : users) elem.memberList.add(memberInfo(groupID, u));
        if (changes != null) elem.groupChangeInfoList.addAll(changes);
        elem.memberCount = members(groupID).size();
        msg.groupTipsElem = elem;
        List<String> receivers = new ArrayList<>(members(groupID).keySet());
        for (String u : users) if (!receivers.contains(u)) receivers.add(u);
        deliver(msg, receivers, groupID);
    }

    static V2TIMGroupMemberInfo memberInfo(String groupID, String userID) {
        V2TIMGroupMemberFullInfo m = members(groupID).get(userID);
        if (m != null) return m;
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = userID;
        V2TIMUserFullInfo p = profiles.get(userID);
        if (p != null) {
            info.nickName = p.getNickname();
            info.faceUrl = p.getFaceUrl();
        }
        return info;
    }
}
