package app

import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * The app-wide events the challenge pages post: (2 signed, challenge id, user's challenge id).
 */
object AppViewModel {
    val challengeEvent = BaseLiveEvent<Triple<Int, String?, String?>>()
}

val appViewModel: AppViewModel get() = AppViewModel
