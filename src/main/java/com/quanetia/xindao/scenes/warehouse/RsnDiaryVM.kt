package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.UserMoodBriefResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class RsnDiaryVM : BaseViewModel() {

    private val moodBrief = Store<UserMoodBriefResp>()

    fun getMoodBrief(): Store<UserMoodBriefResp> {
        return moodBrief
    }

    // Stays set once a request has started; only a failure clears it so the load can be retried
    private val requesting = AtomicBoolean()

    fun requestMoodBrief() {
        // getAndSet returns the previous flag, so a second call returns at once while a request is
        // running or after one has succeeded.
        if (requesting.getAndSet(true)) return
        launchRequest({ it.resonanceService().getUserMoodBrief() }, { moodBrief.update(it) }, failBlock = { _, _, _ ->
            requesting.set(false)
        })
    }

    fun loadIfAbsent() {
        // Requests only when no brief is stored or its mySelfMood is null.
        moodBrief.value?.mySelfMood ?: requestMoodBrief()
    }
}
