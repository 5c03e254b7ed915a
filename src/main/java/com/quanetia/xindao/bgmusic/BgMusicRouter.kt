/*
 * Opens the background music page from a routed request, using the top activity resolved from the
 * app's Kodein container.
 */
package com.quanetia.xindao.bgmusic

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.path.MusicNavigator
import com.quanetia.xindao.route.router.IMusicRouter
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.instance

@Route(path = "/bgmusic/router")
class BgMusicRouter : IMusicRouter() {

    override fun openMusicPage(type: Int) {
        // Resolved by delegation on first use; the activity is nullable and unwrapped with get(),
        // so the navigator can receive null.
        val topAct by appKodein.instance<ActProvider>("top_act_provider")
        if (type == 1) {
            MusicNavigator.openMusicPage(topAct.activity?.get())
        } else {
            MusicNavigator.openMusicPage(topAct.activity?.get())
        }
    }
}
