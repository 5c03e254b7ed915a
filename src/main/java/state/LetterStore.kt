package state

import com.quanetia.cookielib.livedata.BaseLiveEvent

/** A letter was sent. */
object LetterStore {
    val sendResult = BaseLiveEvent<Boolean>()
}
