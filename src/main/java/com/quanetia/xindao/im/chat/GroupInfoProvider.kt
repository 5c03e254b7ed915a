/*
 * Tracks the state of one chat group: its brief, its owner, a member map keyed by user ID, and an
 * ordered list of visible members. switchGroup fetches group info from the IM SDK, retrying on
 * failure, and clears the old state when the ID changes. loadGroupMembers pages through the SDK
 * member list and, by default, first runs updateMemberInfo, which merges two backend member
 * queries into the same map. The member and brief loaders return at once until groupInfo holds a
 * non-empty groupId. Atomic fields drop a call while the same request is still running; the call
 * is not queued.
 */
package com.quanetia.xindao.im.chat

import android.util.ArrayMap
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.requestNet
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.fragment.ResultListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class GroupInfoProvider {

    companion object {
        private val TAG = GroupInfoProvider::class.java.simpleName
    }

    /**
     * Set only by updateGroupInfo, and only when the response still belongs to the current group;
     * reset clears it.
     */
    var groupBriefInfo: GroupBriefBean? = null
        private set


    /**
     * Filled during loadGroupMembers from the member whose SDK role is owner.
     */
    var groupOwner: String? = null // 群主的imId
        private set

    //远程群数据
    var groupInfo = ChatGroupComponent()
        private set

    //群成员
    var groupMembers: MutableMap<String, ChatMember> = ArrayMap()
        /**
         * New keys are written through an ArrayMap cast, so a map of another type assigned by
         * setGroupInfo gets updates to existing entries but no new keys.
         */
        private set
    /**
     * Keeps onlineMembers free of duplicates by uuid; cleared when the first page loads.
     */
    private val onLineUuid = HashSet<String>()

    /**
     * Display order: top members go to index 0, pinned members to index 1, and all others are
     * appended.
     */
    val onlineMembers = ArrayList<ChatMember>()

    /**
     * Holds the hash of the group ID being switched to, or 0 when idle.
     */
    private val loading = AtomicInteger()
    /**
     * Number of retries left for getGroupsInfo, set to 3 by switchGroup.
     */
    private val retry = AtomicInteger()
    /**
     * Each flag's getAndSet(true) returns true while its request is running, so a second caller
     * returns early.
     */
    private val memberLock = AtomicBoolean()
    private val activeMemberLock = AtomicBoolean()
    private val exitLock = AtomicBoolean()
    /**
     * Holds the hash of the group ID whose brief is loading, or 0 when idle.
     */
    private val infoLock = AtomicInteger()


    /**
     * 加载群成员
     */

    private fun getExitMember(groupId: String, callBack: ResultListener?) {
        // Queries the backend with type 2 and merges the result; the flag is cleared on both
        // success and error, so a later call can run again.
        if (exitLock.getAndSet(true)) return
        requestNet({
            tpIslandService.getGroupMembers(groupId, 2)
        }, {
            applyGroupMembers(it, callBack)
            exitLock.set(false)
        }, { code, msg ->
            callBack?.onError(TAG, code, msg)
            exitLock.set(false)
        }, true)
    }

    private fun applyGroupMembers(info: ChatGroupInfo?, callBack: ResultListener?) {
        // Becomes 1 once any member's applyContent differs from the incoming value and then stays
        // 1. With three members where only the second changes, it goes 0, 1, 1 and onSuccess fires
        // once; if nothing changes, the callback is not called.
        var applyChanged = 0
        info?.list?.forEach {
            val value = groupMembers[it.id]
            val member = value ?: ChatMember()
            member.apply {
                userId = it.id
                uuid = it.uuid
                // The server fills anonymous only when no local value exists; a value already set
                // is kept.
                if (value == null || value.anonymous == null) {
                    anonymous = it.anonymous
                }
                // For the logged-in user, local profile fields override the server values and fall
                // back to them when null; the same rule applies to the next three fields.
                hideHeadImg = if (it.uuid == getUserInfo()?.id) {
                    getUserInfo()?.hideHeadImg ?: it.hideHeadImg
                } else {
                    it.hideHeadImg
                }
                openHeadImg = if (it.uuid == getUserInfo()?.id) {
                    getUserInfo()?.openHeadImg ?: getUserInfo()?.headImg ?: it.headImg
                } else {
                    it.headImg
                }
                hideUpperImg = if (it.uuid == getUserInfo()?.id) {
                    getUserInfo()?.hideUpperImg ?: it.hideUpperImg
                } else {
                    it.hideUpperImg
                }
                upperImg = if (it.uuid == getUserInfo()?.id) {
                    getUserInfo()?.upperImg ?: it.upperImg
                } else {
                    it.upperImg
                }
                ownerCount = it.ownerCount
                nickName = it.nickName
                realName = it.realName
                groupOwnerAuth = it.groupOwnerAuth
                // This compares against the old applyContent, so it must run before the assignment
                // below.
                applyChanged = if (applyChanged == 0 && applyContent == it.applyContent) {
                    0
                } else {
                    1
                }
                sex = it.sex
                age = it.age
                applyContent = it.applyContent
                bizVersion = it.bizVersion ?: 0
                topTitle = it.topTitle ?: 0
                checkMember = it.checkMember == true
            }
            // Existing members are updated in place; only new ones are inserted. Entries with no
            // ID share the "undefined" key.
            if (value == null) {
                (groupMembers as? ArrayMap<String, ChatMember>)?.put(
                    it.id ?: "undefined",
                    member
                )
            }
        }
        if (applyChanged != 0) {
            callBack?.onSuccess(true)
        }
    }

    /**
     * groupMembers and groupInfo.members become the same map object, so later edits show through
     * both.
     */
    fun setGroupInfo(info: ChatGroupComponent?) {
        groupInfo = info ?: ChatGroupComponent()
        groupMembers = info?.members ?: ArrayMap()
    }

    /**
     * Clears all per-group state; the atomic request flags are left untouched.
     */
    fun reset() {
        groupBriefInfo = null
        groupOwner = null
        groupInfo = ChatGroupComponent()
        onLineUuid.clear()
        onlineMembers.clear()
        groupMembers = ArrayMap()
    }


    fun updateGroupInfo(onResult: ((GroupBriefBean?) -> Unit)?) {
        val groupId = groupInfo.groupId
        // A repeat call for a group whose brief is already loading is dropped; a call for another
        // group replaces the lock value.
        if (groupId.isNullOrEmpty() || infoLock.get() == groupId.hashCode()) return
        infoLock.set(groupId.hashCode())
        requestNet({ groupService.getGroupBrief(groupId) }, {
            if (it != null) {
                // The brief is stored only if the group has not changed in the meantime, but
                // onResult receives it either way.
                if (groupInfo.groupId == groupId) {
                    groupBriefInfo = it
                }
            }
            onResult?.invoke(it)
            infoLock.set(0)
        }, { _, _ ->
            onResult?.invoke(null)
            infoLock.set(0)
        }, true)
    }


    /**
     * 刷新群成员信息
     */
    fun updateMemberInfo(callBack: ResultListener?) {
        val currentId = groupInfo.groupId
        if (currentId.isNullOrEmpty()) {
            return
        }
        // This type-2 query runs on every call under its own lock, independent of the
        // activeMemberLock check below.
        getExitMember(groupInfo.groupId!!, callBack)
        if (activeMemberLock.getAndSet(true)) return
        val groupId = groupInfo.groupId!!
        requestNet({
            tpIslandService.getGroupMembers(groupId, 1)
        }, {
            applyGroupMembers(it, callBack)
            activeMemberLock.set(false)
        }, { code, msg ->
            callBack?.onError(TAG, code, msg)
            activeMemberLock.set(false)
        }, true)
    }


    /**
     * 加载群成员  默认刷新群主，群管理员标签
     */
    fun loadGroupMembers(nextSeq: Long, merge: Boolean = true, callBack: ResultListener?) {
        if ((groupInfo.groupId).isNullOrEmpty()) {
            return
        }
        // Recursive page loads pass merge = false, so the backend refresh runs once per full load.
        if (merge) {
            updateMemberInfo(callBack)
        }
        if (memberLock.getAndSet(true)) {
            return
        }

        V2TIMManager.getGroupManager().getGroupMemberList(
            groupInfo.groupId,
            V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL,
            nextSeq,
            object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                override fun onSuccess(v2TIMGroupMemberInfoResult: V2TIMGroupMemberInfoResult) {
                    // A nextSeq of 0 marks the first page, so the display lists restart; later
                    // pages add to them.
                    if (nextSeq == 0L) {
                        onlineMembers.clear()
                        onLineUuid.clear()
                    }
                    // The lock is released before this page is processed so that the recursive
                    // call for the next page can take it.
                    memberLock.set(false)
                    v2TIMGroupMemberInfoResult.memberInfoList.map {
                        var info = groupMembers[it.userID]
                        // the group owner
                        if (it.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                            groupOwner = it.userID
                        }
                        if (info != null) {
                            info.updateFrom(it, info)
                        } else {
                            // A new entry for the logged-in user is seeded with the local
                            // profile's head and upper image settings.
                            info = ChatMember()
                            (groupMembers as? ArrayMap<String, ChatMember>)?.put(
                                it.userID,
                                info.updateFrom(
                                    it, if (it.userID == getUserInfo()?.id) {
                                        ChatMember().apply {
                                            uuid = getUserInfo()?.id
                                            hideHeadImg = getUserInfo()?.hideHeadImg
                                            hideUpperImg = getUserInfo()?.hideUpperImg
                                            upperImg = getUserInfo()?.upperImg
                                        }
                                    } else {
                                        null
                                    }
                                )
                            )
                        }
                        // Hidden members are left out of the display list. Members with a null
                        // uuid share "undefined", so only the first of them is shown.
                        if (!info.isHidden()) {
                            if (onLineUuid.add(info.uuid ?: "undefined")) {
                                if (info.isTop()) {
                                    onlineMembers.add(0, info)
                                } else {
                                    if (info.isPinned()) {
                                        // Example: with [A, B] already listed, a pinned P gives
                                        // [A, P, B]; an empty list places P at 0.
                                        if (onlineMembers.size > 0) onlineMembers.add(1, info)
                                        else onlineMembers.add(0, info)
                                    } else {
                                        onlineMembers.add(info)
                                    }
                                }
                            }

                        }
                    }
                    groupInfo.members = groupMembers
                    // A non-zero nextSeq fetches the next page; the callback's onSuccess runs only
                    // after the last page.
                    if (v2TIMGroupMemberInfoResult.nextSeq != 0L) {
                        loadGroupMembers(v2TIMGroupMemberInfoResult.nextSeq, false, callBack)
                    } else {
                        callBack?.onSuccess(true)
                    }
                }

                override fun onError(code: Int, desc: String) {
                    memberLock.set(false)
                    callBack?.onError(TAG, code, desc)
                }
            })
    }


    fun switchGroup(groupId: String?, callBack: ResultListener?) {
        // A null ID hashes to 0, the idle value, so when nothing is loading a null ID returns here
        // without a query.
        if (loading.get() == (groupId?.hashCode() ?: 0)) {
            return
        }
        loading.set(groupId?.hashCode() ?: 0)
        // Since the error path retries until the counter drops below 0, a failing query is tried 4
        // times in total (3, 2, 1, 0, then -1 reports the error).
        retry.set(3)
        queryGroupsInfo(groupId, object : ResultListener {
            override fun onSuccess(data: Any?) {
                // State is cleared before the new info is applied, so members of the old group do
                // not carry over.
                if (groupId != groupInfo.groupId) {
                    reset()
                }
                if (data is V2TIMGroupInfoResult) {
                    groupInfo.updateFrom(data)
                }
                callBack?.onSuccess(groupInfo)
                loading.set(0)
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                loading.set(0)
                callBack?.onError(module, errCode, errMsg)
            }
        })
    }


    private fun queryGroupsInfo(groupId: String?, callBack: ResultListener) {
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(groupId),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult>) {
                    // With an empty result list, neither callback is invoked.
                    if (v2TIMGroupInfoResults.isNotEmpty()) {
                        callBack.onSuccess(v2TIMGroupInfoResults[0])
                    }
                }

                override fun onError(errCode: Int, desc: String) {
                    if (retry.decrementAndGet() < 0) {
                        callBack.onError(TAG, errCode, desc)
                    } else {
                        queryGroupsInfo(groupId, callBack)
                    }
                }
            })
    }


    /**
     * 获取群主信息
     */
    val ownerGroupInfo: ChatMember?
        get() {
            // Looks up the owner in the merged map; returns null until a member page has reported
            // an owner.
            if (groupOwner.isNullOrEmpty()) {
                return null
            }
            return groupMembers[groupOwner]
        }


    /**
     * 获取自己的群成员信息
     */
    val selfGroupInfo: ChatMember?
        get() {
            // Keyed by the SDK login user, which matches the user-ID keys written from SDK member
            // lists.
            return groupMembers[V2TIMManager.getInstance().loginUser]
        }

}
