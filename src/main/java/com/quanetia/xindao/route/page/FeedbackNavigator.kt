package com.quanetia.xindao.route.page

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.JumpActRouter

/**
 * Opens the feedback page with the user's name and phone filled in: /feedback/main is a
 * [JumpActRouter], which starts its page from the route's extras.
 */
object FeedbackNavigator {
    fun open(context: Context, nickName: String?, mobile: String?) {
        val postcard = ARouter.getInstance().build("/feedback/main")
            .withString("nickname", nickName)
            .withString("contact", mobile)
        (postcard.navigation(context) as? JumpActRouter)?.route(context, postcard.extras)
    }
}
