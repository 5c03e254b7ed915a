/*
 * Reacts to a match result. When the result is null or has no groups, ShowDialogAction runs on the
 * top activity once that activity is created. Otherwise the top activity navigates to the home
 * route with guide extras.
 */
package com.quanetia.xindao.im

import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.feature.base.utils.runWhenCreated
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.instance

internal class MatchGroupHandler(private val guide: Int) : (MatchGroupMeta?) -> Unit {

    fun handleMatchMeta(meta: MatchGroupMeta?) {
        val noGroup = meta?.groupVOList.isNullOrEmpty()
        // Resolved lazily from Kodein by this tag on the first read of topAct.
        val topAct: ActProvider by appKodein.instance("top_act_provider")
        if (noGroup) {
            topAct.runWhenCreated(ShowDialogAction)
        } else {
            topAct.activity?.get()
                .navigation(
                    "/home/app_home",
                    HomeNavigationExtras(guide)
                )
        }
    }

    override operator fun invoke(meta: MatchGroupMeta?) {
        handleMatchMeta(meta)
    }
}
