/*
 * Reacts to incoming chat messages that carry a medal event. If the event is newer than the stored
 * update time, it records that time for actions 1 and 3 and sets the app state to true. It then
 * asks the provider to show the tip and returns its result, or false when there is no medal event.
 */
package com.quanetia.xindao.medal

import app.fragment.ChatStateListener
import app.state.AppState
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.tencent.imsdk.v2.V2TIMMessage

class MedalMessageListener(private val provider: MedalInitProvider) : ChatStateListener() {

    override fun onNewMessage(customMsg: V2TIMMessage?): Boolean {
        val msgBody = ChatMessageUtils.getCustomBean(customMsg) ?: return false
        return msgBody.medalEventBody?.let {
            val updateTime: Long = getAndLog("medal@update_time", 0L)
            // A null lastTime counts as 0, so it is never newer. For example, with a stored value
            // of 100, a lastTime of 150 passes.
            if ((it.lastTime ?: 0) > updateTime) {
                if (1 == it.action) {
                    putUserLogged("medal@update_time", it.lastTime)
                } else if (3 == it.action) {
                    putUserLogged("medal@update_time", it.lastTime)
                }
                //重新更新勋章
                AppState.getState().value = true
            }
            // Runs even when the event is not newer than the stored time.
            provider.showMedalTip(it)
        } ?: false
    }
}
