package com.quanetia.xindao.route.router

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider
import com.quanetia.xindao.entity.group.MatchGroupMeta

/**
 * The chat feature (/im/feature_router): its start, and the network check before a chat opens.
 */
interface IChatRouter : IProvider {
    fun init(app: Application)

    /** Whether the chat can be reached, and the reason when not. */
    fun checkNetwork(): Pair<Boolean, String?>

    /** Offers to retry the connection; [silent] when no reason was given. */
    fun showRetry(silent: Boolean)

    fun showTip(silent: Boolean) = showRetry(silent)

    /** Asks for the islands the user may be matched into. */
    fun updateMatchGroup(onResult: ((MatchGroupMeta?) -> Unit)? = null)
}
