/*
 * Keeps a cached view of one chat group by merging the IM SDK's group profile and member list with
 * member details from the app's own service. loadGroupInfo fetches the group profile through
 * V2TIMManager, retrying on error, and resets the cache when the group id differs from the cached
 * one. loadGroupMembers needs groupInfo to hold a groupId, set by setGroupInfo or loadGroupInfo,
 * and does nothing without one. It pages through the SDK member list by calling itself with each
 * nextSeq and builds onlineMembers, and when merge is true it also starts service requests of type
 * 1 and type 2. applyGroupInfo writes the results of those requests into the same groupMembers
 * map, and three AtomicBoolean flags let only one request of each kind run at a time.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.getTpIslandServiceView
import android.util.ArrayMap
import app.fragment.ResultListener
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
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class GroupInfoProvider {

    companion object {
        private val TAG = GroupInfoProvider::class.java.simpleName
    }

    /**
     * Set to the user id of the member whose SDK role is owner while member pages are processed,
     * and reset to null by clear.
     */
    private var groupOwner: String? = null
    private var groupInfo: ChatGroupComponent = ChatGroupComponent()
    private var groupBriefInfo: GroupBriefBean? = null

    /**
     * Declared read-only, but the writes below go through an `as? ArrayMap` cast, so if the
     * adopted member map is not an ArrayMap those puts do nothing.
     */
    private var groupMembers: Map<String, ChatMember> = ArrayMap()
    /**
     * Kept in the order owner, admins, online members, then offline members, and onLineUuid stops
     * a user from being added twice across pages.
     */
    private val onlineMembers = arrayListOf<ChatMember>()
    private val onLineUuid = hashSetOf<String>()
    /**
     * Holds the hashCode of the group id now loading, or 0 when idle. A null id hashes to 0, the
     * same as idle, so loadGroupInfo(null) returns at once.
     */
    private val loading = AtomicInteger()
    /**
     * Reset to 3 by each loadGroupInfo and decremented on every SDK error, so one load makes at
     * most four getGroupsInfo calls: the first plus three retries.
     */
    private val retry = AtomicInteger()

    /**
     * memberLock covers the SDK member-list request, memberInfoLock the type 1 service request,
     * and exitLock the type 2 request; each flag is cleared when its request succeeds or fails.
     */
    private val memberLock = AtomicBoolean()
    private val memberInfoLock = AtomicBoolean()
    private val exitLock = AtomicBoolean()

    fun getGroupInfo() = groupInfo

    fun getGroupMembers() = groupMembers

    fun getGroupOwner() = groupOwner

    fun getOnlineMembers() = onlineMembers

    /**
     * Returns null until the logged-in user's entry has been merged in by one of the member loads.
     */
    fun getSelfGroupInfo() = groupMembers[V2TIMManager.getInstance().loginUser]

    /**
     * A null info resets both the component and the member map to empty ones; otherwise the map is
     * adopted from the component and not copied.
     */
    fun setGroupInfo(info: ChatGroupComponent?) {
        groupInfo = info ?: ChatGroupComponent()
        groupMembers = info?.members ?: ArrayMap()
    }

    fun clear() {
        groupBriefInfo = null
        groupOwner = null
        groupInfo = ChatGroupComponent()
        onLineUuid.clear()
        onlineMembers.clear()
        groupMembers = ArrayMap()
    }

    private fun applyGroupInfo(
        info: ChatGroupInfo?,
        callBack: ResultListener?
    ) {
        // Starts true when the group id or theme differs from the last brief. For example, on the
        // first call groupBriefInfo is null, so any non-null group id makes it true.
        var changed = groupBriefInfo?.groupId != info?.group?.groupId
                || groupBriefInfo?.theme != info?.group?.theme
        groupBriefInfo = info?.group
        if (info != null) {
            val list = info.list
            if (list != null) {
                for (bean in list) {
                    val oldMember = groupMembers[bean.id]
                    val member = oldMember ?: ChatMember()
                    member.apply {
                        userId = bean.uuid
                        // An anonymous value already set, such as the 1 written by
                        // loadGroupMembers, is kept. A new entry, or an existing one without one,
                        // takes the bean's value.
                        if (oldMember == null || oldMember.anonymous == null) {
                            anonymous = bean.anonymous
                        }
                        followed = bean.followed
                        // For the logged-in user, the values stored in the local profile win over
                        // the server's, and the bean's values are used only when the local ones
                        // are null.
                        hideHeadImg = if (bean.uuid == getUserInfo()?.id) {
                            getUserInfo()?.hideHeadImg ?: bean.hideHeadImg
                        } else {
                            bean.hideHeadImg
                        }
                        openHeadImg = if (bean.uuid == getUserInfo()?.id) {
                            getUserInfo()?.openHeadImg ?: getUserInfo()?.headImg ?: bean.headImg
                        } else {
                            bean.headImg
                        }
                        hideUpperImg = if (bean.uuid == getUserInfo()?.id) {
                            getUserInfo()?.hideUpperImg ?: bean.hideUpperImg
                        } else {
                            bean.hideUpperImg
                        }
                        upperImg = if (bean.uuid == getUserInfo()?.id) {
                            getUserInfo()?.upperImg ?: bean.upperImg
                        } else {
                            bean.upperImg
                        }
                        ownerCount = bean.ownerCount
                        nickName = bean.nickName
                        realName = bean.realName
                        groupOwnerAuth = bean.groupOwnerAuth
                        // Compared before applyContent is overwritten below, so a change in the
                        // apply text alone is enough to fire the callback.
                        changed = changed || (applyContent != bean.applyContent)
                        sex = bean.sex
                        age = bean.age
                        applyContent = bean.applyContent
                        // Null values from the service become 0 here and in topTitle.
                        bizVersion = bean.bizVersion ?: 0
                        topTitle = bean.topTitle ?: 0
                        islandAdmin = bean.islandAdmin
                        checkMember = bean.checkMember == true
                        userChallenge = bean.userChallenge
                    }
                    // Existing members were updated in place, so only new ones are inserted. They
                    // are keyed by bean.id even though userId comes from bean.uuid, and a missing
                    // id goes under "undefined".
                    if (oldMember == null) {
                        (groupMembers as? ArrayMap<String, ChatMember>)?.put(bean.id ?: "undefined", member)
                    }
                }
            }
        }
        // Fires once with true after the whole list is merged, and fires nothing when no checked
        // field changed.
        if (changed) {
            callBack?.onSuccess(true)
        }
    }

    private fun updateMemberInfo(callBack: ResultListener?) {
        val groupId = groupInfo.groupId
        if (groupId.isNullOrEmpty()) {
            return
        }
        // Called before the memberInfoLock check, so the type 2 request can start even while a
        // type 1 request is still in flight.
        fetchExitMember(groupId, callBack)
        // getAndSet returns the previous value, so a second caller sees true and leaves while the
        // first request is still running.
        if (memberInfoLock.getAndSet(true)) {
            return
        }
        requestNet(
            {
                getTpIslandServiceView().getGroupMembers(
                    groupInfo.groupId!!, 1
                )
            },
            { info ->
                applyGroupInfo(info, callBack)
                // Cleared on success and failure alike, so a later call can start a new type 1
                // request.
                memberInfoLock.set(false)
            },
            { code, msg ->
                callBack?.onError(TAG, code, msg)
                memberInfoLock.set(false)
            }, true
        )
    }

    private fun fetchExitMember(groupId: String, callBack: ResultListener?) {
        // This flag is cleared when the request finishes, so calls made while one is in flight
        // return here.
        if (exitLock.getAndSet(true)) {
            return
        }
        requestNet(
            {
                getTpIslandServiceView().getGroupMembers(
                    groupId,
                    2
                )
            },
            { info ->
                applyGroupInfo(info, callBack)
                exitLock.set(false)
            },
            { code, msg ->
                callBack?.onError(TAG, code, msg)
                exitLock.set(false)
            }, true
        )
    }

    fun loadGroupInfo(groupId: String?, callBack: ResultListener?) {
        // Two calls with the same id collapse into one while a load is running. A different id
        // overwrites the marker and starts its own fetch.
        val currentHashCode = groupId.hashCode()
        if (loading.get() == currentHashCode) return
        loading.set(currentHashCode)
        retry.set(3)
        fetchGroupInfo(groupId, object : ResultListener {
            override fun onSuccess(data: Any?) {
                loading.set(0)
                // groupId群ID变了
                if (groupId != groupInfo.groupId) {
                    clear()
                }

                // The cast holds because fetchGroupInfo passes on only a V2TIMGroupInfoResult.
                // When the id changed, the data is written into the fresh component created by
                // clear.
                groupInfo.updateFrom(data as V2TIMGroupInfoResult)
                callBack?.onSuccess(groupInfo)
            }

            override fun onError(module: String, code: Int, errMsg: String) {
                loading.set(0)
                callBack?.onError(module, code, errMsg)
            }
        })
    }

    private fun fetchGroupInfo(groupId: String?, callBack: ResultListener) {
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(groupId),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(results: List<V2TIMGroupInfoResult>) {
                    if (results.isNotEmpty()) {
                        // Only one id was requested, so only the first result is passed on.
                        callBack.onSuccess(results[0])
                    }
                }

                override fun onError(code: Int, desc: String) {
                    // Each failure spends one retry and calls fetchGroupInfo again with the same
                    // callback. When the count drops below zero, the last error code goes to the
                    // caller.
                    if (retry.decrementAndGet() < 0) {
                        callBack.onError(TAG, code, desc)
                    } else {
                        fetchGroupInfo(groupId, callBack)
                    }
                }
            })
    }

    /**
     * A nextSeq of 0 requests the first page, and each later page passes back the SDK's nextSeq.
     */
    fun loadGroupMembers(
        nextSeq: Long,
        merge: Boolean = true,
        callBack: ResultListener?
    ) {
        val groupId = groupInfo.groupId
        if (groupId.isNullOrEmpty()) {
            return
        }
        // Only the outer call merges. The recursive page calls pass false, so the service requests
        // start once per load and not once per page.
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
                override fun onError(code: Int, desc: String) {
                    memberLock.set(false)
                    callBack?.onError(TAG, code, desc)
                }

                override fun onSuccess(result: V2TIMGroupMemberInfoResult) {
                    // The first page rebuilds the ordered list from scratch, and later pages
                    // append to it.
                    if (nextSeq == 0L) {
                        onlineMembers.clear()
                        onLineUuid.clear()
                    }
                    // Cleared before the page is processed, so the recursive call for the next
                    // page can take the flag again.
                    memberLock.set(false)
                    var originMember: ChatMember?
                    for (index in 0 until result.memberInfoList.size) {
                        val timMember = result.memberInfoList[index]
                        originMember = groupMembers[timMember.userID]
                        // 400: group owner role
                        if (timMember.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                            groupOwner = timMember.userID
                        }
                        if (originMember != null) {
                            originMember.updateFrom(timMember, originMember, true)
                            // Members found through the SDK list get anonymous 1, and
                            // applyGroupInfo keeps this value instead of overwriting it.
                            originMember.anonymous = 1
                        } else {
                            originMember = ChatMember()
                            (groupMembers as? ArrayMap<String, ChatMember>)?.put(
                                timMember.userID,
                                originMember.updateFrom(
                                    timMember,
                                    if (timMember.userID == getUserInfo()?.id) ChatMember().also { item ->
                                        item.userId = getUserInfo()?.id
                                        item.hideHeadImg = getUserInfo()?.hideHeadImg
                                        item.hideUpperImg = getUserInfo()?.hideUpperImg
                                        item.upperImg = getUserInfo()?.upperImg
                                    } else null
                                )
                            )
                            originMember.anonymous = 1
                        }
                        // HashSet.add returns false for a user already placed, so users repeated
                        // across pages keep their first position. A null userId is counted under
                        // "undefined".
                        if (onLineUuid.add(originMember.userId ?: "undefined")) {
                            if (originMember.isOwner) {
                                onlineMembers.add(0, originMember)
                            } else if (originMember.isAdmin) {
                                // 判断第一个如果是群主 将该位置设为管理依然能保证群主在首位且管理靠前
                                onlineMembers.add(
                                    if (onlineMembers.firstOrNull()?.isOwner == true) 1 else 0,
                                    originMember
                                )
                            } else if (!originMember.isOnline) {
                                //离线放尾
                                onlineMembers.add(originMember)
                            } else {
                                // Online non-admins go right after the last admin. For example,
                                // [owner, admin, offline] gives anchor 1, so the member is
                                // inserted at index 2. With no admin present, the member goes to
                                // the front.
                                val anchor = onlineMembers.indexOfLast { it.isAdmin }
                                if (anchor < 0) {
                                    onlineMembers.add(0, originMember)
                                } else {
                                    onlineMembers.add(anchor + 1, originMember)
                                }
                            }
                        }
                    }
                    // Writes the merged map back so the component and this provider share one map.
                    groupInfo.members = groupMembers as? MutableMap<String, ChatMember>
                    // Keeps paging until the SDK returns nextSeq 0, then reports success with true
                    // once.
                    if (result.nextSeq != 0L) {
                        loadGroupMembers(result.nextSeq, false, callBack)
                    } else {
                        callBack?.onSuccess(true)
                    }
                }
            }
        )
    }
}
