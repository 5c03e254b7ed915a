package com.quanetia.xindao.postcard

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.ReceiveLetter
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 信箱: the letters on their way to me, and the anonymous letter channel.
 */
class PostcardBoxVM : BaseViewModel() {

    val receiveLetters = Store<List<ReceiveLetter>>()

    // true plays the animation of a letter sent back
    val rejectAnim = Store<Boolean>()

    fun loadLetters() {
        launchRequest({ with(GetLetterReceiveAction()) { invoke() } }, success = {
            receiveLetters.update(it.orEmpty())
        }, showDialog = false)
    }

    /**
     * Reopens the anonymous letter channel, stores the setting, then runs [action].
     */
    fun addAction(action: () -> Unit) {
        launchRequest({ with(OpenAliasLetterAction()) { invoke() } }, success = UpdateSettingAction(action))
    }
}
