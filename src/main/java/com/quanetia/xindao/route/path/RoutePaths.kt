package com.quanetia.xindao.route.path

import android.content.Context
import com.quanetia.xindao.route.page.FeedbackNavigator

/** Pages reached from the settings menus. */
object RoutePaths {
    val feedback = FeedbackPage
}

/** The feedback page with the user's name and phone filled in. */
object FeedbackPage {
    fun navigateToFeedback(context: Context, nickName: String?, mobile: String?) =
        FeedbackNavigator.open(context, nickName, mobile)
}

/** A medal's detail, from the medal list: its jump button shows. */
object RouterPath {
    fun toMedalDetail(medalId: String) = MedalRouter.open(medalId, true)
}
