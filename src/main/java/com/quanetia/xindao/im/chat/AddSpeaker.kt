package com.quanetia.xindao.im.chat

import androidx.annotation.Keep
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The body of the custom message that invites [userId] to the talk seat (talk action 3), sent by
 * the signed-in user.
 */
@Keep
class AddSpeaker(userId: String) {
    val talkBody = IMMessageCustomTalkBean(3, userId, V2TIMManager.getInstance().loginUser)
}
