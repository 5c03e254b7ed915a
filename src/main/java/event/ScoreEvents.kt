package event

import com.quanetia.cookielib.livedata.BaseLiveEvent

/** Score the user received: the points, and whether it came in one go. */
object ScoreEvents {
    private val received = BaseLiveEvent<Pair<Int, Boolean>>()

    fun scoreReceived() = received
}
