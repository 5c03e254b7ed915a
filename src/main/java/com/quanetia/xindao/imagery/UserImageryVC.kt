/*
 * Previews a user's imagery on a DcrImageryView from JSON under extras_arg. It binds again on
 * initData, putAllArgs and onArgumentsSet, so new arguments redraw it.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.util.json.fromJsonAny
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 用户形象预览：the imagery handed over as JSON under extras_arg, laid out by [DcrImageryView];
 * extras_data true shows it masked (face hidden).
 */
class UserImageryVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_imagery_vc_preview_user) {

    override fun initData() {
        super.initData()
        bindImagery()
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)
        bindImagery()
    }

    override fun onArgumentsSet() = bindImagery()

    private fun bindImagery() {
        val view = root.findViewById<DcrImageryView>(R.id.dcr_root)
        // The mode changes only when extras_data is present; arguments without it keep the view's
        // current mode.
        if (arguments.containsKey("extras_data")) view.changeMode(arguments.getBoolean("extras_data"))
        // All materials' element lists are flattened into one list for the view; unparsable JSON
        // leaves the earlier elements in place.
        fromJsonAny<UserImageryBean>(arguments.getString("extras_arg"))?.let { imagery ->
            view.setElements(imagery.list?.flatMap { it.list.orEmpty() })
        }
    }

    @Route(path = "/imagery/preview_user")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            // The args are copied into the controller's own arguments, which bindImagery reads.
            return UserImageryVC(parent as KodeinViewElement).apply { this.arguments.putAll(args) }
        }
    }
}
