package state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.follow.Followable

/**
 * Follow changes made in the app, keyed by the followed user's uuid
 * (AppState.followChanges() is the same event).
 */
object FollowState {

    private val followEvent by lazy { BaseLiveEvent<Map<String, Followable>>() }

    fun followEvent() = followEvent
}
