package com.quanetia.cookielib.livedata

/**
 * Adds nothing over LiveEventImp; it is the common base for BooleanTrigger and ThrottledLiveEvent.
 */
open class BaseLiveEvent<T>: LiveEventImp<T>(){


}

/** Another name under which the code declares an event channel. */
typealias LiveEvent<T> = BaseLiveEvent<T>
