package com.quanetia.cookielib.livedata

/**
 * Adds nothing over LiveEventImp; it is the common base for BooleanTrigger and ThrottledLiveEvent.
 */
open class BaseLiveEvent<T>: LiveEventImp<T>(){


}
