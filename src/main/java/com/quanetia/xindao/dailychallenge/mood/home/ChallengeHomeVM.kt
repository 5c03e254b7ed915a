package com.quanetia.xindao.dailychallenge.mood.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.DailyTabBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.entity.challenge.UserChallengeResp
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * A user's run of a challenge as pages: the cover ("-100") and then one page a day, with a tab for
 * each page, and the user whose run it is.
 */
class ChallengeHomeVM : BaseViewModel() {

    val pageDetail = Store<ChallengeSubDetail>()
    val records = Store<List<UserChallengeRecordInfo>>()
    val tabs = Store<List<DailyTabBean>>()
    val userInfo = Store<UserInfoBean>()

    var userId: String = ""

    fun loadData(userChallengeId: String, userId: String) {
        this.userId = userId
        request({ challengeService.getChallengeHome(userChallengeId) }, { resp: UserChallengeResp? ->
            pageDetail.update(resp?.info)
            val days = resp?.recordList.orEmpty()
            records.update(listOf(UserChallengeRecordInfo(challengeDetailId = "-100")) + days)
            tabs.update(listOf(DailyTabBean(isCover = true, pageIdx = 0, isSelected = true, title = resp?.info?.title)) +
                days.mapIndexed { i, day ->
                    DailyTabBean(pageIdx = i + 1, finished = day.message != null, title = "第${i + 1}天",
                        subtitle = day.message?.content ?: day.absentText)
                })
        })
        if (userId.isNotEmpty()) {
            request({ moodService.getUserByUuid(userId) }, { user: UserInfoBean? -> userInfo.update(user) }, showLoading = false)
        }
    }

    /** The pager moved to [position]: its tab becomes the selected one. */
    fun selectPage(position: Int) {
        tabs.value?.forEach { it.isSelected = it.pageIdx == position }?.let { tabs.refresh() }
    }

    /** The tab at [index] was tapped. */
    fun selectTab(index: Int) {
        tabs.value?.forEachIndexed { i, tab -> tab.isSelected = i == index }?.let { tabs.refresh() }
    }
}
