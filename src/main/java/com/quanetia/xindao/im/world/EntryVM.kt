/*
 * Keeps the list of matched groups and the group the user has joined, each exposed as a Store.
 * refresh starts a match request, guarded by an atomic flag. On success it posts the match result
 * and a list that puts the joined group first when the list lacks it. It also looks up the joined
 * group in the IM SDK, right away and again when the request ends (the second lookup is skipped if
 * a request was already running). That lookup rewrites the user access record and may then merge
 * non-admin members into the joined group's member list.
 */
package com.quanetia.xindao.im.world

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.im.chat.toGroupInfoBean
import com.quanetia.xindao.im.utils.updateAccessAndSync
import com.quanetia.xindao.im.utils.resolveAvatarUrl
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.userAccessInfo
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.rtc.RtcManager
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance

class EntryVM : BaseViewModel() {

    val groups = Store<List<GroupInfoBean>>()

    /**
     * These three stores come from the app's Kodein container by tag, so other code holding the
     * same tagged instance sees these posts.
     */
    private val groupConf: Store<GroupConfMeta> by appKodein.instance(tag = "float_island_conf")

    private val orderedGroup: Store<GroupInfoBean?> by appKodein.instance(tag = "ordered_group")

    private val matchGroups: Store<MatchGroupMeta?> by appKodein.instance(tag = "float_chat_match")

    val joinGroup = Store<GroupInfoBean?>()

    private val imgDomain: String? get() = groupConf.value?.imgDomain

    val groupInfoCof: GroupConfMeta? get() = groupConf.value

    // 防止重复请求
    private val netLock = AtomicBoolean()

    private fun requestGroup() {
        // getAndSet returns the old value, so a second call made while a request is running
        // returns at once; onFinish clears the flag.
        if (netLock.getAndSet(true)) return
        launchRequest({
            groupService.matchGroup()
        }, success = {
            matchGroups.post(it)
            groups.post(buildGroupList(it?.groupVOList))
        }, showDialog = false, showToast = false, onFinish = { _, _, _ ->
            netLock.set(false)
            loadJoinedGroup()
        })
    }

    private fun buildGroupList(list: List<GroupInfoBean>?): List<GroupInfoBean> {
        // Posts the group the current user owns with status 4, or null when there is none.
        orderedGroup.post(list?.find { it.ownerUUid == userInfo?.id && it.status == 4 })
        val mList = mutableListOf<GroupInfoBean>()
        // 当前群不在列表中时，先把它加进去
        joinGroup.value?.apply {
            if (list?.find { this.groupId == it.groupId } == null) {
                mList.add(this)
            }
        }
        if (list.isNullOrEmpty()) {
            return mList
        }
        mList.addAll(list)
        return mList
    }

    // 查询已加入的群并更新当前群
    private fun loadJoinedGroup() {
        // With no group id in the access info, the joined group is cleared without asking the SDK.
        if (userAccessInfo?.groupId.isNullOrEmpty()) {
            joinGroup.post(null)
            return
        }
        // The SDK answers asynchronously; onError does nothing, so joinGroup keeps its previous
        // value on failure.
        V2TIMManager.getGroupManager().getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(list: List<V2TIMGroupInfo>?) {
                val groupInfo =
                    if (userAccessInfo?.groupId != null) list?.find { it.groupID == userAccessInfo?.groupId } else null
                if (groupInfo == null) {
                    joinGroup.post(null)
                    return
                }
                // Reuses the matching object from groups so both stores share one instance, and
                // sets its creation time; otherwise it converts the SDK info using the access
                // info's members and content tag.
                val finalBean = groups.value?.find { it.groupId == groupInfo.groupID }
                    ?.apply {
                        groupTime = groupInfo.createTime
                    }
                    ?: groupInfo.toGroupInfoBean(
                        if (groupInfo.groupID == userAccessInfo?.groupId) userAccessInfo?.group?.memberList else null,
                        userAccessInfo?.group?.contentTag
                    )
                // Writes the chosen group and its type back into the shared access info before
                // posting.
                userAccessInfo?.group = finalBean
                userAccessInfo?.type = finalBean.type
                joinGroup.post(finalBean)
                //在这里尝试查询群成员信息
                loadGroupMembers()
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun joinGroup(group: GroupInfoBean, onError: (code: Int, message: String) -> Unit) {
        // For chatType 2 the voice mode is set before the join request is sent.
        if (group.chatType == 2) {
            RtcManager.setVoiceType(group.serverMode)
        }
        launchRequest({
            // A null groupId throws here, before any request is made.
            groupService.joinGroup(group.groupId!!)
        }, success = {
            updateAccessAndSync(it, group)
            if (group.moodTag == null) {
                logEvent("GMH0076")
            }
        }, error = { code, message ->
            onError.invoke(code, message)
        }, showToast = false)
    }

    fun removeGroup(group: GroupInfoBean?) {
        val groupInfo = groups.value?.find { it.groupId == group?.groupId }
        // Matches by groupId; when nothing matches, the list is left unchanged.
        groupInfo?.apply {
            groups.modify {
                // Status -1 drops the entry, but only when the list is an ArrayList; other
                // statuses copy status, avatars and member count onto the cached entry.
                if (group?.status == -1) {
                    (this as? ArrayList<GroupInfoBean>)?.remove(groupInfo)
                } else {
                    status = group?.status ?: 0
                    avatarList = group?.avatarList
                    memberCount = group?.memberCount ?: memberCount
                }
            }
        }
    }

    fun loadGroupMembers() {
        if (userAccessInfo?.groupId.isNullOrEmpty()) return
        // With more than four known members no query is made; a null group or list counts as zero.
        val size = joinGroup.value?.memberList?.size ?: 0
        // 成员超过4个时不再查询
        if (size > 4) return
        // Sequence 0 requests only the first page of members.
        V2TIMManager.getGroupManager().getGroupMemberList(userAccessInfo?.groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                result ?: return
                // Reuses the current member list when it is an ArrayList, so additions change
                // joinGroup's list in place; otherwise it starts a new list.
                val finalMembers = (joinGroup.value?.memberList as? ArrayList<UserInfoBean>) ?: arrayListOf()
                for (member in result.memberInfoList) {
                    //管理员身份不参与计算
                    if (member.customInfo["adminFlag"]?.let { String(it, Charsets.UTF_8) } != "1") {
                        //列表中没有的成员才添加
                        var icon: String? = null
                        member.customInfo?.get("headImg")?.let {
                            icon = it.decodeToString()
                        }
                        icon = icon.resolveAvatarUrl()
                        // Existing members are matched by id, while new ones are built with uuid
                        // and avatar only.
                        val originMember: UserInfoBean? =
                            joinGroup.value?.memberList?.find { user -> user.id == member.userID }
                        val replaceMember: UserInfoBean =
                            originMember ?: UserInfoBean(uuid = member.userID, headImg = icon)
                        if (originMember == null) {
                            finalMembers.add(replaceMember)
                        }
                    }
                }
                // memberCount becomes the merged size, e.g. two known members plus one new
                // non-admin gives 3.
                joinGroup.modify {
                    this?.memberList = finalMembers
                    this?.memberCount = finalMembers.size
                }
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * Unless a match request is already running, the joined group is looked up twice: once here
     * and once when the request finishes.
     */
    fun refresh() {
        requestGroup()
        loadJoinedGroup()
    }
}
