// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final int type;
    final String peer;
    int unreadCount;
    /** How messages of this conversation are received: 0 with notice, 2 without notice. */
    int recvOpt;
    V2TIMMessage lastMessage;

    V2TIMConversation(int type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public int getType() {
        return type;
    }

    public String getConversationID() {
        return (type == V2TIM_GROUP ? "group_" : "c2c_") + peer;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? peer : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? peer : null;
    }

    public String getGroupType() {
        V2TIMGroupInfo info = type == V2TIM_GROUP ? ImBus.groups.get(peer) : null;
        return info == null ? null : info.groupType;
    }

    /**
     * For a one-to-one chat this gives the bare user id, while the SDK shows the peer's remark or
     * nickname first when one is set.
     */
    public String getShowName() {
        V2TIMGroupInfo info = type == V2TIM_GROUP ? ImBus.groups.get(peer) : null;
        return info != null && info.groupName != null ? info.groupName : peer;
    }

    public String getFaceUrl() {
        V2TIMGroupInfo info = type == V2TIM_GROUP ? ImBus.groups.get(peer) : null;
        return info == null ? null : info.faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
