package com.quanetia.xindao.route.path

import android.content.Context
import com.quanetia.xindao.route.page.FeedbackNavigator
import com.quanetia.xindao.route.util.getUserInfo

/**
 * Pages opened from the home scene and the settings: the mailbox (the letters received,
 * /postcard/main) and the feedback page.
 */
object RoutePath {

    /** The mailbox. */
    fun navigate() = PostcardPath.jumpMain()

    fun groupHome() = PostcardPath.jumpMain()

    /** The feedback page with the user's name and phone filled in. */
    fun navigate(context: Context) =
        FeedbackNavigator.open(context, getUserInfo()?.nickName, getUserInfo()?.mobile)
}

/** The mailbox on the resonance scene. */
object RsnMailPath {
    fun open() = PostcardPath.jumpMain()
}

/** A user's home page. */
object UserHomePath {
    fun navigate(uuid: String?) = ChatRouter.openChat(uuid)
}

/** The event an island record tells of: the mood behind it. */
object EventDetailPath {
    fun navigate(id: String?) = MoodRouter.openMood(id)
}
