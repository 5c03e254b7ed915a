package state

import java.util.concurrent.ConcurrentHashMap

/** Which topic island groups the user is in, by group id, as the chat learns it. */
object GroupJoinState {
    private val joined = ConcurrentHashMap<String, Boolean>()

    fun setJoined(groupId: String, value: Boolean) {
        joined[groupId] = value
    }
}
