package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.resonance.UserMoodBriefResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class RsnDiaryVM : BaseViewModel() {

    private val moodBrief = Store<UserMoodBriefResp>()

    /** The retry of the week view's error page: asks for the brief again. */
    private val reload = Store<Boolean>()

    fun reloadEvent(): Store<Boolean> = reload

    /** The diary shown again: its parts reload what they miss. */
    private val refresh = Store<Boolean>()

    fun refreshEvent(): Store<Boolean> = refresh

    fun getMoodBrief(): Store<UserMoodBriefResp> {
        return moodBrief
    }

    // Stays set while a request runs; its end (success or failure), a match or a stored brief without
    // the user's mood clears it so the load can run again
    private val requesting = AtomicBoolean()

    fun requestMoodBrief() {
        // getAndSet returns the previous flag, so a second call returns at once while a request is
        // running.
        if (requesting.getAndSet(true)) return
        launchRequest({ moodService.getMoodDailyRecord() }, {
            moodBrief.update(it)
            requesting.set(false)
        }, error = { _, _ ->
            requesting.set(false)
        })
    }

    /** A resonance matched the user's mood: the brief changed, it is asked for anew. */
    fun onMatched(resonance: LatestResonancesResp?) {
        resonance ?: return
        requesting.set(false)
        requestMoodBrief()
    }

    fun loadIfAbsent() {
        // Requests only when no brief is stored or its mySelfMood is null.
        val brief = moodBrief.value
        if (brief?.mySelfMood != null) return
        // A stored brief means the earlier request finished, so the flag no longer guards a running one.
        if (brief != null) requesting.set(false)
        requestMoodBrief()
    }
}
