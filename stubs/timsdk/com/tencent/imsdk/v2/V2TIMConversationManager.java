// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!manager.check(callback)) return;
        LinkedHashMap<String, V2TIMConversation> map = ImBus.conversations.get(manager.getLoginUser());
        V2TIMConversation c = map == null ? null : map.get(conversationID);
        // The timestamp and sequence are ignored and the count goes straight to zero, while the
        // SDK clears only up to a nonzero point.
        if (c != null) c.unreadCount = 0;
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!manager.check(callback)) return;
        LinkedHashMap<String, V2TIMConversation> map = ImBus.conversations.get(manager.getLoginUser());
        if (map != null) map.remove(conversationID);
        ImBus.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }
}
