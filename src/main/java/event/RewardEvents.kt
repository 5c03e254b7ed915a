package event

import com.quanetia.cookielib.livedata.BaseLiveEvent

/** A task reward received for the first time: the task type, true. */
object RewardTypeEvent {
    private val first = BaseLiveEvent<Pair<Int, Boolean>>()

    fun firstReceived() = first
}

/** A task's reward was handed out directly, or its reward dialog was shown. */
object TaskRewardEvent {
    private val direct = BaseLiveEvent<Boolean>()
    private val dialogShown = BaseLiveEvent<Boolean>()

    fun directRewardReceived() = direct

    fun rewardDialogShown() = dialogShown
}
