/*
 * Provides the psychometry entry tile on the world page. While a persisted tips flag is true, it
 * shows a "new" badge and plays an SVGA animation; otherwise it shows a static icon. On creation
 * it looks up the psychometry router and forces a list refresh. A tap opens the list page and
 * clears the flag, and the watcher then switches the tile back. The nested Provider lets the tile
 * be created through its ARouter path.
 */
package com.quanetia.xindao.psychometry

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.watch
import com.quanetia.ui.setClickAction
import com.quanetia.user.PersistentValue
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.router.IPsychometryRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.track
import com.ruffian.library.widget.RView
import host.ControllerHost

/**
 * 世界页中的测试入口
 */
class PsychometryWorldVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_psychometry_vc_world) {

    /**
     * Persisted under the same string that the router uses as its world-tips store tag, defaulting
     * to false.
     */
    private val tipsState = PersistentValue<Boolean>("psychometry@world_tips", false)

    override fun onCreateContent() {
        super.onCreateContent()
        // The block runs again on every change of the flag, so the badge and the animation always
        // follow the current value.
        watch(tipsState) {
            root.findViewById<ImageView>(R.id.iv_psychometry_new).visibility =
                if (it) View.VISIBLE else View.GONE
            if (it) {
                root.findViewById<AssetsSVGAImageView>(R.id.asi_psychometry)
                    .playAsset("world_psychometry.svga")
            } else {
                root.findViewById<AssetsSVGAImageView>(R.id.asi_psychometry)
                    .setImageResource(R.drawable.ic_fixed_psychometry)
            }
        }

        // 刷新列表
        val router = if ("/psychometry/router".isEmpty()) {
            null
        } else {
            // For a provider path, ARouter navigation returns the registered instance, which is
            // cast to the router interface here.
            ARouter.getInstance().build("/psychometry/router").navigation() as IPsychometryRouter
        }
        // Passing true bypasses the ten-minute throttle, so each creation of this controller
        // fetches the list again.
        router!!.refreshList(true)
    }

    override fun onBindEvents() {
        super.onBindEvents()
        root.findViewById<RView>(R.id.iv_psychometry).setClickAction {
            RouteNavigator.navigate(hostActivity(), "/psychometry/main")
            // Posting false makes the watcher above hide the badge and replace the animation with
            // the static icon.
            tipsState.post(false)
            track("XQC0037")
        }
    }

    @Route(path = "/psychometry/worldVC")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ControllerHost, args: Bundle): ViewController {
            // The cast throws a ClassCastException if the host is not a ViewModelHost.
            return PsychometryWorldVC(parent as ViewModelHost)
        }
    }
}
