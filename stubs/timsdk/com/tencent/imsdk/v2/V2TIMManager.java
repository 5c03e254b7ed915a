// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    /** Signs the user in; the bus keeps no secrets, so any non-empty user id with a signature passes. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImBus.post(() -> {
                if (callback != null) callback.onError(6017, "invalid userID or userSig");
            });
            return;
        }
        loginUser = userID;
        if (!ImBus.profiles.containsKey(userID)) {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.setUserID(userID);
            ImBus.profiles.put(userID, info);
        }
        ImBus.post(() -> {
            for (V2TIMSDKListener l : new ArrayList<>(sdkListeners)) l.onConnectSuccess();
            if (callback != null) callback.onSuccess();
        });
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        // Never gives V2TIM_STATUS_LOGINING: login here sets the user at once, while the SDK
        // reports that status until the server answers.
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    /** Server time in seconds. */
    public long getServerTime() {
        // Reads the local clock, so unlike the SDK the value is not calibrated against the
        // server's time.
        return System.currentTimeMillis() / 1000;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!check(callback)) return;
        V2TIMUserFullInfo self = ImBus.profiles.get(loginUser);
        if (info.getNickname() != null) self.setNickname(info.getNickname());
        if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        ImBus.post(() -> {
            for (V2TIMSDKListener l : new ArrayList<>(sdkListeners)) l.onSelfInfoUpdated(self);
            if (callback != null) callback.onSuccess();
        });
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        // No login check here, unlike the SDK, which answers 6014 before login.
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo info = ImBus.profiles.get(id);
            if (info != null) list.add(info);
        }
        ImBus.post(() -> callback.onSuccess(list));
    }

    /** Joins the group, making it on first join (the groups themselves are the backend's). */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (!check(callback)) return;
        V2TIMGroupInfo info = ImBus.groups.get(groupID);
        // A missing group is created with the caller as owner, while the SDK's joinGroup fails for
        // a group that does not exist.
        if (info == null) {
            info = new V2TIMGroupInfo();
            info.groupID = groupID;
            info.owner = loginUser;
            info.createTime = getServerTime();
            ImBus.groups.put(groupID, info);
        }
        Map<String, V2TIMGroupMemberFullInfo> members = ImBus.members(groupID);
        if (!members.containsKey(loginUser)) {
            V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
            m.userID = loginUser;
            V2TIMUserFullInfo p = ImBus.profiles.get(loginUser);
            m.nickName = p == null ? null : p.getNickname();
            m.faceUrl = p == null ? null : p.getFaceUrl();
            m.joinTime = getServerTime();
            if (loginUser.equals(info.owner)) m.role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            members.put(loginUser, m);
            info.memberCount = members.size();
            ImBus.tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, loginUser, java.util.Collections.singletonList(loginUser), null);
        }
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (!check(callback)) return;
        Map<String, V2TIMGroupMemberFullInfo> members = ImBus.members(groupID);
        // The owner may quit here too; the SDK refuses the owner of a Public group with 10009.
        V2TIMGroupMemberInfo me = members.remove(loginUser);
        if (me == null) {
            ImBus.post(() -> {
                if (callback != null) callback.onError(10007, "not a group member");
            });
            return;
        }
        V2TIMGroupInfo info = ImBus.groups.get(groupID);
        if (info != null) info.memberCount = members.size();
        ImBus.tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, loginUser, java.util.Collections.singletonList(loginUser), null);
        ImBus.post(() -> {
            for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) l.onQuitFromGroup(groupID);
            if (callback != null) callback.onSuccess();
        });
    }

    /** Only the owner may dismiss a group. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        if (!check(callback)) return;
        V2TIMGroupInfo info = ImBus.groups.get(groupID);
        if (info == null || !loginUser.equals(info.owner)) {
            ImBus.post(() -> {
                if (callback != null) callback.onError(10004, "only the owner can dismiss the group");
            });
            return;
        }
        V2TIMGroupMemberInfo op = ImBus.memberInfo(groupID, loginUser);
        ImBus.groups.remove(groupID);
        ImBus.members.remove(groupID);
        ImBus.post(() -> {
            for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) l.onGroupDismissed(groupID, op);
            if (callback != null) callback.onSuccess();
        });
    }

    boolean check(V2TIMCallback callback) {
        if (loginUser != null) return true;
        ImBus.post(() -> {
            if (callback != null) callback.onError(6014, "not logged in");
        });
        return false;
    }

    <T> boolean check(V2TIMValueCallback<T> callback) {
        if (loginUser != null) return true;
        ImBus.post(() -> {
            if (callback != null) callback.onError(6014, "not logged in");
        });
        return false;
    }
}
