package events

import state.FollowState

/** Users whose follow state changed, by uuid: the app's follow event. */
object FollowEvents {
    fun followChanged() = FollowState.followEvent()
}
