package com.quanetia.xindao.dailychallenge

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The home tent's state: whether the user's challenge has come to its end (none running), and
 * whether the tent already invited the user to a new one for that end.
 */
class HomeTentVM : BaseViewModel() {

    /** True while no challenge runs (none yet, or the last one ended). */
    val finallyState = Store(false)

    private var endedKey: String = ""

    fun updateChallenge(bean: MoodDailyChallengeBean?) {
        endedKey = bean?.info?.userChallengeInfo?.id.orEmpty()
        finallyState.update(bean?.onGoing != true)
    }

    /** Whether the new-challenge pop was already shown for this end. */
    fun isNewChallenge(): Boolean = KeyValueStorage.get(KEY_SHOWN, "-") == endedKey

    fun markNewChallengeShown() {
        KeyValueStorage.put(KEY_SHOWN, endedKey)
    }

    private companion object {
        const val KEY_SHOWN = "challenge_new_pop_shown"
    }
}
