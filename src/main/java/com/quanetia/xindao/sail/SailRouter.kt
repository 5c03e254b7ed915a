package com.quanetia.xindao.sail

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.ISailRouter
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.requestNet

/**
 * The sail feature (/sail/feature_router): opens a voyage's room from a push of its partner,
 * and answers an invitation.
 */
@Route(path = "/sail/feature_router")
class SailRouter : ISailRouter() {

    override fun init(context: Context?) {}

    /** Opens the voyage with the user [sender]; without one, a toast says it doesn't exist. */
    override fun openSender(activity: Activity, sender: String) {
        val fetcher = SailDetailFetcher(sender)
        requestNet({ fetcher.run { invoke() } }, OpenSailConversation(sender, activity))
    }

    /** Answers the invitation [bean] with [action]; 1 accepts, and the voyage's room opens. */
    fun respondSail(activity: Activity, bean: SailDetailBean, action: Int) {
        val request = RespondSailRequest(bean, action)
        requestNet({ request.run { invoke() } }, RespondSailCallback(action, this, activity, bean))
    }

    fun onSailAccepted(activity: Activity, bean: SailDetailBean) {
        val uuid = bean.otherUser(getUserInfo()?.id ?: "")?.uuid ?: return
        OpenSailConversation(uuid, activity).invoke(listOf(bean))
    }
}
