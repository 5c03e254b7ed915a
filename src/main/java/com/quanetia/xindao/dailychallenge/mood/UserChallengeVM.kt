/*
 * Loads another user's daily challenge and profile into observable stores for a screen to watch.
 * initData fetches the challenge detail and record list, keeps the raw records in moodList and
 * turns them into section items, where blank or unpublished entries become flagged placeholders.
 * bindUser stores the user id and fetches that profile without the loading indicator, and
 * changeSort flips the order of the items already shown.
 */
package com.quanetia.xindao.dailychallenge.mood

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.loading.EmptyConfig
import com.quanetia.recyclerview.SectionItem
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.entity.challenge.UserChallengeResp
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 功能描述: 查看他人每日一挑心情
 */
class UserChallengeVM : BaseViewModel() {
    val challengeInfo = Store<ChallengeSubDetail>()
    /** 心情列表 */
    val wrapList = Store<List<SectionItem<MoodBean>>>()
    val userInfo = Store<UserInfoBean>()

    var moodList: List<UserChallengeRecordInfo>? = null
        private set
    var uuid: String? = null
        private set

    /** 将当前列表倒序 */
    fun changeSort(sorted: Boolean): Boolean {
        val localList = wrapList.value
        if (localList.isNullOrEmpty()) {
            return false
        }
        // Each call flips the current order, so two calls restore it, while moodList keeps the
        // order from the server.
        wrapList.on(localList.reversed())
        return true
    }

    /** 构建心情列表项：有内容的用 false，空白状态用占位项并标记为 true */
    private fun decorateData(
        list: List<UserChallengeRecordInfo>?,
    ): List<SectionItem<MoodBean>> {
        if (list.isNullOrEmpty()) {
            return emptyList()
        }
        return list.map { info ->
            val message = info.message
            // Type 2 or a missing message gives a placeholder with an empty id and absentText
            // defaulting to empty, flagged true; for example, records [message A, type 2] become
            // [(A, false), (placeholder, true)].
            if (info.type == 2 || message == null) {
                // 空白/未发布：用 placeholder MoodBean 占位，留给 item 自己画空态
                val placeholder = MoodBean(id = "", absentText = info.absentText ?: "")
                SectionItem(placeholder, true)
            } else {
                SectionItem(message, false)
            }
        }
    }

    fun initData(
        userNoteId: String,
    ) {
        request({
            challengeService.getChallengeHome(userNoteId)
        }, { resp: UserChallengeResp? ->
            resp?.info?.let { challengeInfo.on(it) }
            moodList = resp?.recordList
            wrapList.on(decorateData(resp?.recordList))
            // This is checked on the raw list, so a list made only of placeholders still counts as
            // non-empty.
            if (resp?.recordList.isNullOrEmpty()) {
                loadingState.on(LoadingState(LoadingStatus.EMPTY, emptyConfig = EmptyConfig(emptyText = "Ta的日记都悄悄藏起来了呢")))
            }
        }, emptyConfig = EmptyConfig())
    }

    fun bindUser(
        userId: String?,
    ) {
        // A null id returns before uuid changes, so the previous id and profile stay in place.
        userId ?: return
        this.uuid = userId
        request({
            moodService.getUserByUuid(userId)
        }, { user: UserInfoBean? ->
            userInfo.on(user)
        }, showLoading = false)
    }
}
