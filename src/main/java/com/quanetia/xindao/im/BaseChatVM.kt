package com.quanetia.xindao.im

import com.quanetia.cookielib.livedata.LiveEventImp
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * What the chat layouts ask of the chat screen's view model (an island room or a sail): the
 * chat's background music and whether a message may be replied to.
 */
abstract class BaseChatVM : BaseViewModel() {

    /** Whether the chat's scene music plays. */
    val musicActive = Store(false)

    private val musicEnabled = LiveEventImp<Boolean>()

    fun setMusicActive(active: Boolean) = musicActive.update(active)

    /** Whether the music control may show, as the chat layout last said. */
    fun musicEvent() = musicEnabled

    open fun canReply() = true
}
