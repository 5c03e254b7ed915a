/*
 * Opens the Alibaba feedback SDK's feedback screen after passing it the contact and nickname taken
 * from the route bundle.
 */
package com.quanetia.xindao.feedback

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.quanetia.xindao.route.router.JumpActRouter

/**
 * 问题反馈(阿里百川问题反馈)
 */
@Route(path = "/feedback/main")
class QuanetiaFeedbackAct : JumpActRouter() {

    override fun route(context: Context?, args: Bundle?) {
        val nickname = args?.getString("nickname")
        val phone = args?.getString("contact")
        // A missing contact is passed as an empty string, while the nickname is passed as is, even
        // when null.
        FeedbackAPI.setDefaultUserContactInfo(phone ?: "")
        FeedbackAPI.setUserNick(nickname)
        FeedbackAPI.openFeedbackActivity()
    }
}
