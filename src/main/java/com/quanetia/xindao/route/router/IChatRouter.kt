package com.quanetia.xindao.route.router

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.imsdk.v2.V2TIMManager
import com.quanetia.xindao.entity.OfflineMessageBean
import com.quanetia.xindao.entity.group.MatchGroupMeta

/**
 * The chat feature (/im/feature_router): its start, the network check before a chat opens, and the
 * IM sign-in and sign-out.
 */
interface IChatRouter : IProvider {
    fun init(app: Application)

    /** Whether the chat can be reached, and the reason when not. */
    fun checkNetwork(): Pair<Boolean, String?>

    /** Offers to retry the connection; [silent] when no reason was given. */
    fun showRetry(silent: Boolean)

    /** Signs in to the IM; [onResult] gets whether it worked. */
    fun chatLogin(onResult: ((success: Boolean) -> Unit)?)

    /** Signs out of the IM (the session expired or the user left). */
    fun logout(force: Boolean) = V2TIMManager.getInstance().logout(null)
    /** Asks for the islands the user may be matched into. */
    fun updateMatchGroup(onResult: ((MatchGroupMeta?) -> Unit)? = null)

    /** The room's screen went to the background while the user stays in the room. */
    fun pauseChat()

    /** Reports whether the user is in the room's screen (every 30 s while it shows). */
    fun reportOnline(online: Boolean)

    /** Opens a tapped offline message's chat once signed in to the IM. */
    fun optPushMessage(offlineMessage: OfflineMessageBean)

    /** Signs in to the IM for the island the user is in; with [needBack] the island's room opens once signed in. */
    fun openLogin(needBack: Boolean)

    /** Opens the room of the island the user is in over the top screen ([needBack]: the room opens with a way back to it). */
    fun openGroup(needBack: Boolean)

    /** Opens the island making dialog: a new island when [make], else an order. */
    fun open(activity: FragmentActivity, make: Boolean)
}
