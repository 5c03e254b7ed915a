// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!manager.check(callback)) return;
        List<V2TIMGroupInfo> list = new ArrayList<>();
        for (V2TIMGroupInfo info : ImBus.groups.values()) {
            if (ImBus.members(info.groupID).containsKey(manager.getLoginUser())) list.add(info);
        }
        ImBus.post(() -> callback.onSuccess(list));
    }

    /** One result a group: code 0 with its info, or 10010 for a group that doesn't exist. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        // Unlike the SDK, which answers 6014 before login, this query and the two member queries
        // below run without a login check.
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfo info = ImBus.groups.get(id);
            list.add(info == null ? new V2TIMGroupInfoResult(10010, "group not found", null) : new V2TIMGroupInfoResult(0, "", info));
        }
        ImBus.post(() -> callback.onSuccess(list));
    }

    /** Members matching the role filter (0 all), in join order, 100 a page from nextSeq. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        if (!ImBus.groups.containsKey(groupID)) {
            ImBus.post(() -> callback.onError(10010, "group not found"));
            return;
        }
        List<V2TIMGroupMemberFullInfo> all = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo m : ImBus.members(groupID).values()) {
            boolean match = filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                    || (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER)
                    || (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)
                    || (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON && m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            if (match) all.add(m);
        }
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + 100);
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult(to < all.size() ? to : 0, new ArrayList<>(all.subList(from, to)));
        ImBus.post(() -> callback.onSuccess(result));
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        Map<String, V2TIMGroupMemberFullInfo> members = ImBus.members(groupID);
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String id : memberList) {
            V2TIMGroupMemberFullInfo m = members.get(id);
            if (m != null) list.add(m);
        }
        ImBus.post(() -> callback.onSuccess(list));
    }
}
