/*
 * Click handler that opens the chat route for the current user's id, which may be null, with the
 * content_all strategy, then logs GRZY0027.
 */
package com.quanetia.xindao.follow

import android.view.View
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.userInfo as currentUserInfo
import com.quanetia.xindao.route.util.logEvent as trackClick

internal val PublishedClickListener: (View) -> Unit = {
    val userInfo = currentUserInfo
    ChatRouter.openChat(userInfo?.id, strategy = "content_all")
    trackClick("GRZY0027")
}
