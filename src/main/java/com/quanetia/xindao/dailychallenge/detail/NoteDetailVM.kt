package com.quanetia.xindao.dailychallenge.detail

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
