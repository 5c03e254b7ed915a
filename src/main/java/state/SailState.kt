package state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.sail.UserSailMemoryMeta

/** The user's sailing memories got a new entry. */
object SailState {
    val memoryUpdated = BaseLiveEvent<UserSailMemoryMeta?>()
}
