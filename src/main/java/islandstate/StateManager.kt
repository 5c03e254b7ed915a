package islandstate

import state.GroupJoinState

/** The user's place in topic island groups: leaving one as a spectator marks it left. */
object StateManager {
    fun set(groupId: String, joined: Boolean) = GroupJoinState.setJoined(groupId, joined)
}
