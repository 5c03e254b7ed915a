package com.quanetia.xindao.route.page

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the feedback page with the user's name and phone filled in. */
object FeedbackNavigator {
    fun open(context: Context, nickName: String?, mobile: String?) {
        ARouter.getInstance().build("/feedback/main")
            .withString("nickName", nickName)
            .withString("mobile", mobile)
            .navigation(context)
    }
}
