package events

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.mood.MoodBean

/** A mood published (type 1), with whether it is private and its topic. */
class MoodUpdateEvent(
    val id: String?,
    val type: Int,
    val isPrivate: Boolean,
    val topicId: String?,
    val mood: MoodBean?,
)

object MoodEvents {
    private val updated = BaseLiveEvent<MoodUpdateEvent>()

    fun moodUpdated() = updated
}
