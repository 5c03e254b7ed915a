/*
 * Abstract GroupTopicVM subclass exposing a loading-flag event stream and a string-plus-boolean
 * result stream.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.cookielib.livedata.EventLiveData

abstract class GroupVoiceVM : GroupTopicVM() {

    val loadingLiveData = EventLiveData<Boolean>()

    val resultLiveData = EventLiveData<Pair<String, Boolean>>()

}
