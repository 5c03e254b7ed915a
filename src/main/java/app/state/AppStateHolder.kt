package app.state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import state.FollowState

/**
 * Holds app-wide events that are not tied to one screen.
 */
class AppStateHolder private constructor() {

    /** Users whose follow state changed, keyed by uuid: the app's follow event. */
    fun userLiveEvent() = FollowState.followEvent()

    companion object {
        val instance by lazy { AppStateHolder() }

        /** The day the app last saw change, as a timestamp. */
        val onDateChange = BaseLiveEvent<Long?>()
    }
}
