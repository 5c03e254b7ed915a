// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        List<V2TIMAdvancedMsgListener> list = V2TIMManager.getInstance().msgListeners;
        if (!list.contains(listener)) list.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        msg.textElem = new V2TIMTextElem(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.setData(data);
        return msg;
    }

    /**
     * Sends to a user (receiver) or to a group (groupID). A group message needs the sender to be a
     * member who is not muted; it reaches every member.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        // priority, onlineUserOnly and offlinePushInfo are ignored here, while the SDK uses them
        // to rank the message, keep online-only messages out of history and unread counts, and
        // send offline pushes.
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!manager.check(callback)) return message.msgID;
        String me = manager.getLoginUser();
        message.sender = me;
        V2TIMUserFullInfo p = ImBus.profiles.get(me);
        if (p != null) {
            message.nickName = p.getNickname();
            message.faceUrl = p.getFaceUrl();
        }
        List<String> receivers = new ArrayList<>();
        if (groupID != null && !groupID.isEmpty()) {
            V2TIMGroupMemberFullInfo self = ImBus.members(groupID).get(me);
            if (!ImBus.groups.containsKey(groupID) || self == null) {
                return fail(message, callback, 10007, "not a group member");
            }
            if (self.muteUntilDate > manager.getServerTime()) {
                return fail(message, callback, 10017, "muted");
            }
            message.groupID = groupID;
            message.nameCard = self.nameCard;
            receivers.addAll(ImBus.members(groupID).keySet());
        } else if (receiver != null && !receiver.isEmpty()) {
            message.userID = receiver;
            receivers.add(me);
            if (!receiver.equals(me)) receivers.add(receiver);
        } else {
            return fail(message, callback, 6017, "no receiver");
        }
        message.timestamp = manager.getServerTime();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        message.read = true;
        ImBus.deliver(message, receivers, groupID);
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess(message);
        });
        return message.msgID;
    }

    private String fail(V2TIMMessage message, V2TIMSendCallback<V2TIMMessage> callback, int code, String desc) {
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        ImBus.post(() -> {
            if (callback != null) callback.onError(code, desc);
        });
        return message.msgID;
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        // No login check for group history, unlike the C2C history below and the SDK, which
        // answers 6014 before login.
        page("group_" + groupID, count, lastMsg, callback);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!manager.check(callback)) return;
        page(ImBus.c2cKey(manager.getLoginUser(), userID), count, lastMsg, callback);
    }

    /** A page of history, newest first, older than lastMsg when it is given. */
    private void page(String key, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> all = ImBus.history(key);
        int end = lastMsg == null ? all.size() : all.indexOf(lastMsg);
        if (end < 0) end = all.size();
        List<V2TIMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        ImBus.post(() -> callback.onSuccess(page));
    }

    public void insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        msg.userID = userID;
        msg.sender = sender;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        ImBus.history(ImBus.c2cKey(sender, userID)).add(msg);
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess(msg);
        });
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        msg.groupID = groupID;
        msg.sender = sender;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        ImBus.history("group_" + groupID).add(msg);
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess(msg);
        });
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("c2c_" + userID, 0, 0, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("group_" + groupID, 0, 0, callback);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        if (msg != null) {
            for (List<V2TIMMessage> list : ImBus.history.values()) list.remove(msg);
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
        }
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        ImBus.history("group_" + groupID).clear();
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }
}
