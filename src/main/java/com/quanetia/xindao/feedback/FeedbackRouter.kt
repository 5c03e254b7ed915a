package com.quanetia.xindao.feedback

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.route.router.IFeedbackRouter

/**
 * The feedback feature's service (/feedback/router), started with the other SDK-backed services once
 * the user has agreed to the privacy terms: it starts the feedback SDK that QuanetiaFeedbackAct opens.
 */
@Route(path = "/feedback/router")
class FeedbackRouter : IFeedbackRouter() {

    override fun init() {
        FeedbackAPI.init(DeviceUtils.getApp())
    }
}
