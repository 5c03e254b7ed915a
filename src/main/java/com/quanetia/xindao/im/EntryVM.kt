/*
 * Manages the state behind a group entry screen: the server's group list and the user's currently
 * joined group. initData starts the server list request through launchRequest and the Tencent IM
 * joined-group lookup one after the other, with no wait between them. The joined group is
 * converted by genGroupInfo, which also writes it into UserInfoManager's access object. It is then
 * posted to joinGroup and followed by a member fetch that patches its member list. sortList moves
 * that group to the front of the server list, and groupConf supplies the image domain and scene
 * names used throughout.
 */
package com.quanetia.xindao.im

import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.livedata.LiveDataStore
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.im.utils.updateAccessAndSync
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserInfoManager
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.kodein.di.instance

class EntryVM : BaseViewModel() {

    val groups = LiveDataStore<List<GroupInfoBean>>()

    /**
     * Injected by its tag; until it holds a value, image domains and scene names resolve to null.
     */
    private val groupConf: LiveDataStore<GroupConfMeta> by EventTracker.di().instance(tag = "float_island_conf")

    val groupInfoCof: GroupConfMeta? get() = groupConf.value

    // 加入的群
    val joinGroup = LiveDataStore<GroupInfoBean?>()

    private fun readImgDomain() = groupConf.value?.imgDomain

    /**
     * Custom info values are byte arrays decoded as strings. Members are copied only for the
     * user's own group, and the result also overwrites the group and type on the access object.
     */
    private fun genGroupInfo(groupInfo: V2TIMGroupInfo): GroupInfoBean {
        val moodTagImg = groupInfo.customInfo?.get("moodTagImg")?.let { String(it) }
        val sceneId = groupInfo.customInfo?.get("sceneId")?.let { String(it) }
        val title = groupInfo.customInfo?.get("title")?.let { String(it) }
        val type = groupInfo.customInfo?.get("type")?.let { String(it) }
        return GroupInfoBean(
            groupInfo.groupID,
            if (groupInfo.groupID == UserInfoManager.userAccess()?.groupId) {
                UserInfoManager.userAccess()?.group?.memberList
            } else {
                null
            },
            MoodTagBean(imgDomain = moodTagImg?.let { (readImgDomain() ?: "") + it } ?: ""),
            sceneId,
            if (sceneId != null) {
                // Scene name is the name of the first configured scene with a matching id, or
                // null.
                groupInfoCof?.sceneList?.firstOrNull { it.id == sceneId }?.name
            } else {
                null
            },
            title,
            type = LiveDataBinder.toIntOrDefault(type, 1)
        ).also {
            UserInfoManager.userAccess()?.group = it
            UserInfoManager.userAccess()?.type = it.type
        }
    }


    private fun requestGroup() {
        launchRequest({ groupService().groupList() }, {
            groups.post(sortList(it))
        }, showDialog = false, showToast = false)
    }

    // 根据加入的群排序显示
    private fun sortList(list: List<GroupInfoBean>?): List<GroupInfoBean> {
        val sortedGroups = arrayListOf<GroupInfoBean>()
        // A null or empty server list yields only joinGroup's current value, which may still be
        // stale because getJoinedGroup is started after this request.
        if (list.isNullOrEmpty()) {
            joinGroup.value?.let { sortedGroups.add(it) }
            return sortedGroups
        }
        val joinGroupId = UserInfoManager.userAccess()?.groupId
        // Without a joined group id, server order is kept.
        if (joinGroupId.isNullOrEmpty()) {
            sortedGroups.addAll(list)
            return sortedGroups
        }
        // Example: list [A, B, C] with joined id B gives [B, A, C]; if the id is absent, the order
        // stays [A, B, C].
        val joinGroup = list.firstOrNull { it.groupId == UserInfoManager.userAccess()?.groupId }
        if (joinGroup != null) {
            sortedGroups.add(joinGroup)
            sortedGroups.addAll(list.filter { it.groupId != UserInfoManager.userAccess()?.groupId })
        } else {
            sortedGroups.addAll(list)
        }
        return sortedGroups
    }

    // 获取加入的群
    private fun getJoinedGroup() {
        val currGroupId = UserInfoManager.userAccess()?.groupId
        // With no group id, joinGroup is cleared without querying IM.
        if (currGroupId.isNullOrEmpty()) {
            joinGroup.post(null)
            return
        }
        V2TIMManager.getGroupManager()
            .getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
                // Errors are ignored, so joinGroup keeps its previous value.
                override fun onError(code: Int, desc: String?) {
                }

                override fun onSuccess(result: List<V2TIMGroupInfo>?) {
                    // The group id is read again here, at callback time, because it may have
                    // changed since the request.
                    val group = if (UserInfoManager.userAccess()?.groupId == null || result == null) null
                    else result.firstOrNull { it.groupID == UserInfoManager.userAccess()?.groupId }
                    if (group == null) {
                        joinGroup.post(null)
                        return
                    }
                    val groupInfo = genGroupInfo(group)
                    joinGroup.post(groupInfo)
                    // Members are loaded only after joinGroup holds the group they will be patched
                    // into.
                    loadGroupMember()
                }
            })
    }

    fun nextGroup() {
        initData()
    }

    /**
     * Both loads run concurrently, and sortList depends on whatever joinGroup holds when the list
     * arrives.
     */
    fun initData() {
        requestGroup()
        getJoinedGroup()
    }

    fun joinGroup(group: GroupInfoBean, onError: (Int, String) -> Unit) {
        // The group's groupId must be non-null; on success the join result is applied through
        // updateAccessAndSync, and errors go to onError with no toast.
        launchRequest({ groupService().joinGroup(group.groupId!!) }, {
            updateAccessAndSync(it, group)
        }, { code, msg -> onError(code, msg) }, showToast = false)
    }

    // 获取群成员信息
    fun loadGroupMember() {
        val currGroupId = UserInfoManager.userAccess()?.groupId
        if (currGroupId.isNullOrEmpty()) {
            return
        }
        // Only the page starting at sequence 0 is read; the result's next sequence is not
        // followed.
        V2TIMManager.getGroupManager().getGroupMemberList(
            currGroupId,
            0,
            0L,
            object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                    if (result == null) return
                    val list = arrayListOf<UserInfoBean>()
                    result.memberInfoList.forEach {
                        // Members whose adminFlag is "1" are skipped.
                        if (it.customInfo.get("adminFlag")?.let { String(it) } == "1") return@forEach
                        list.add(
                            UserInfoBean(
                                imId = it.userID,
                                headImg = it.customInfo?.get("headImg")
                                    ?.let { it1 -> readImgDomain() + String(it1) } ?: ""
                            )
                        )
                    }
                    // This mutates the current joinGroup value in place and does nothing if it is
                    // null; memberCount excludes the skipped admins.
                    joinGroup.update {
                        it?.memberList = list
                        it?.memberCount = list.size
                    }
                }

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }
}
