/*
 * Shows a tappable label that opens the article paper page and hides or shows its arrow. It is
 * configured through its arguments bundle. The Provider, registered under the route path, builds
 * the controller and copies the route args into arguments. The hideArrow and type getters then
 * read those arguments again on each access.
 */
package com.quanetia.xindao.article

import android.os.Bundle
import com.quanetia.cookielib.arch.view.ViewElement
import android.widget.ImageView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

class ArticleLabelVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_article_vc_label) {

    /**
     * Bundle.getBoolean gives false when the key is absent, so the arrow shows by default.
     */
    private val hideArrow: Boolean
        get() = arguments.getBoolean("extras_arg")

    /**
     * Bundle.getInt gives 0 when the key is absent, and 0 matches no logging branch below.
     */
    private val type: Int
        get() = arguments.getInt("extras_style")

    override fun initListener() {
        super.initListener()
        ViewClickBinder.onClick(root) {
            if (ViewClickBinder.canHandleClick(this@ArticleLabelVC)) {
                navigate("/article/paper_page")
                // Only styles 1, 2 and 3 log an event. Any other value still navigates, but logs
                // nothing.
                when (type) {
                    1 -> logEvent("SPXQ0011")
                    2 -> logEvent("SPXQ0012")
                    3 -> logEvent("SPXQ0013")
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        root.findViewById<ImageView>(R.id.iv_arrow).isVisible = !hideArrow
    }

    @Route(path = "/article/vc_label")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            // The cast throws ClassCastException if the route supplies a parent that is not a
            // KodeinViewElement.
            return ArticleLabelVC(parent as KodeinViewElement).apply {
                arguments.putAll(args)
            }
        }
    }
}
