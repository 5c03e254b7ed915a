package com.quanetia.xindao.medal

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.entity.medal.MedalMetaInfo

/**
 * The medal page's shared state: the user's own medals (category 1) and the meetIds of the held
 * medals already opened, whose "new" dot no longer shows.
 */
class MedalHomeVM : ViewModel() {

    val newMeetIds: MutableSet<String> =
        getAndLog("medal@seen_meets", "").split(',').filter { it.isNotEmpty() }.toMutableSet()

    val medals = Store<List<MedalMetaInfo>>()

    /** true once the user's medals are in: every list redraws its rows. */
    val loadingState = Store<Boolean>()

    val meetIdChanged = BaseLiveEvent<String?>()

    fun updateMedals(list: List<MedalMetaInfo>) {
        medals.value = list
        loadingState.value = true
    }

    fun selectMeet(meetId: String?) {
        meetId ?: return
        if (newMeetIds.add(meetId)) {
            putUserLogged("medal@seen_meets", newMeetIds.joinToString(","))
            meetIdChanged.value = meetId
        }
    }
}
