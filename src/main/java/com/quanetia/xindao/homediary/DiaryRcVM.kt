package com.quanetia.xindao.homediary

import com.quanetia.cookielib.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.course.UserMoodRcBean
import com.quanetia.xindao.entity.resonance.UserMoodBriefResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.moodServiceView

/**
 * The diary's mood record and recommendation: the user's mood brief (today's mood, the week's
 * diary, the report share urls) and the product matched to their mood, with the states the
 * recommendation's pages animate by (1 appeared, hidden, the appear event).
 */
class DiaryRcVM : BaseViewModel() {

    val userMoodBrief = Store<UserMoodBriefResp>()

    /** The same brief, under the name today's-mood page reads it by. */
    val moodBrief: Store<UserMoodBriefResp> get() = userMoodBrief

    val appearEvent = LiveEvent<Boolean>()

    private val appearState = Store(0)
    private val hiddenState = Store(false)
    private val moodRcBean = Store<UserMoodRcBean?>()

    fun appearState(): Store<Int> = appearState

    fun hiddenState(): Store<Boolean> = hiddenState

    fun moodRcBean(): Store<UserMoodRcBean?> = moodRcBean

    /** The brief and the matched product. */
    fun load() {
        refresh()
        launchRequest({ moodServiceView.listMatchedProducts() }, { moodRcBean.update(it?.firstOrNull()) }, showDialog = false)
    }

    /** The brief anew. */
    fun refresh() {
        launchRequest({ moodServiceView.getMoodDailyRecord() }, { it?.let { brief -> userMoodBrief.update(brief) } }, showDialog = false)
    }
}
