/*
 * Controls the editor background view: it observes a shared time-division Store to toggle the back
 * button's selection, and tints the cover view from the extras_style argument. The nested
 * Provider, routed at /post/vc_background, builds the controller and copies the route arguments
 * into it. The tint is applied in initView and again whenever putAllArgs delivers arguments.
 */
package com.quanetia.xindao.post.editor

import android.graphics.Color
import com.quanetia.cookielib.arch.view.ViewElement
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.appKodein
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.instance

class EditorBgVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_post_vc_editor_bg) {

    /**
     * Shared Store resolved lazily from the app Kodein container by the time_division tag.
     */
    private val timeDivision by appKodein.instance<Store<Int>>(tag = "time_division")

    // 时间段为 3 时选中返回按钮，否则不选中
    private val checkBackState: (Int?) -> Unit = {
        rootView.findViewById<RView>(R.id.view_back).isSelected = (it == 3)
    }

    override fun initView() {
        observe(timeDivision, checkBackState)

        applyCoverColor()
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)

        // Reapplies the tint after super has merged the new arguments, so the cover follows them.
        applyCoverColor()
    }

    private fun applyCoverColor() {
        // Style 1 gives a translucent black cover; any other value, including a missing key read
        // as 0, gives translucent dark grey.
        if (arguments.getInt("extras_style") == 1) {
            rootView.findViewById<View>(R.id.view_cover).setBackgroundColor(Color.parseColor("#4c000000"))
        } else {
            rootView.findViewById<View>(R.id.view_cover).setBackgroundColor(Color.parseColor("#4c1f1f1f"))
        }
    }

    @Route(path = "/post/vc_background")
    class Provider :
        ViewControllerProvider() {
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController {
            return EditorBgVC(parent as KodeinViewElement).apply {
                arguments.putAll(args)
            }
        }
    }
}
