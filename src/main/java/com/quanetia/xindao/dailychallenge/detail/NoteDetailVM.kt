package com.quanetia.xindao.dailychallenge.detail

import com.quanetia.xindao.entity.challenge.DailyTabBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * The detail page's view model: which challenge (and the user's run of it) the page shows.
 */
class NoteDetailVM : BaseChallengeDetailVM() {

    /** The user's current challenge, app-wide. */
    val moodChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(tag = "daily_challenge")

    /** Posted when the challenge has failed, with its fail text. */
    val failEvent = Store<Pair<Boolean, String>>()

    /** The same stores under the names the album pages read them by. */
    val detailLive get() = challengeSubDetail
    val failLive get() = failEvent
    val dailyListLive get() = dailyList

    /** The album's tabs (cover and days), the selected tab's index, and whether today is signed. */
    val tabListLive = Store<List<DailyTabBean>>()
    val tabs: List<DailyTabBean>? get() = tabListLive.value
    val selectedIndex = Store<Int>()
    val signState = Store<Boolean>()

    /** A guide mood from the settings: its text shown as the challenge's text. */
    fun showGuide(message: MoodBean?) = moodText.update(message?.content)

    /** The pager moved to page [position]: its tab becomes the selected one. */
    fun onPageChanged(position: Int) {
        tabs?.indexOfFirst { it.pageIdx == position }?.takeIf { it >= 0 }?.let { selectedIndex.update(it) }
    }

    /** The tab at [index] is selected. */
    fun selectPage(index: Int) {
        tabs?.forEachIndexed { i, tab -> tab.isSelected = i == index }?.let { tabListLive.refresh() }
    }

    /** The challenge's text for when it is not going (its fail text). */
    val moodText = Store<String>()

    var challengeId: String? = null
        private set
    var userChallengeId: String? = null
        private set
    var dailyId: String = ""
        private set

    fun loadDetail(challengeId: String?, userChallengeId: String?, dailyId: String = "") {
        this.challengeId = challengeId
        this.userChallengeId = userChallengeId
        this.dailyId = dailyId
        launchRequest<ChallengeDetailResp>({ challengeService.getChallengeDetail(challengeId, userChallengeId) }, {
            setChallengeDetail(it)
            it?.dailyChallengeVO?.let { vo -> challengeSubDetail.update(vo); moodText.update(vo.failText) }
        })
    }
}
