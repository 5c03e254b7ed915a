package com.quanetia.xindao.route.launcher

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.page.FeedbackNavigator
import com.quanetia.xindao.route.page.MessageNavigator
import com.quanetia.xindao.route.path.CampsitePath
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.path.FollowPathNavigator

/** The message centre (/message/main). */
typealias MessageLauncher = MessageNavigator

/** The subscriptions: the follow lists (/follow/main) on the page's own first list. */
object SubscribeLauncher {
    fun open() = navigation(null, FollowPathNavigator.main)
}

/** The feedback page with the user's name and phone filled in. */
object FeedbackLauncher {
    fun open(context: Context, nickName: String?, mobile: String?) =
        FeedbackNavigator.open(context, nickName, mobile)
}

/** The campsite's home dialog (/campsite/home). */
object CampsiteLauncher {
    fun open(activity: FragmentActivity) = CampsitePath.showHomeDialog(activity)
}

/** A user's home page (/user_home/main) on the list [tab] names. */
object UserHomeLauncher {
    fun open(uuid: String?, tab: String? = null) = ChatRouter.openChat(uuid, tab)
}
