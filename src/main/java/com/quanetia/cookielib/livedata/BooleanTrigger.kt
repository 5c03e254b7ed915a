/*
 * Boolean event channel whose helpers send true, by set or post.
 */
package com.quanetia.cookielib.livedata

class BooleanTrigger : BaseLiveEvent<Boolean>() {

    fun setTrue(){
        setEvent(true)
    }
    fun postTrue(){
        postEvent(true)
    }

}
