/*
 * Shows a travel "world" screen from its layout, calls setShow(false) on a view model when the
 * view is set up, and can append clickable topic rows to a container. Each row opens the topic
 * route with the topic id and logs an event when clicked. A nested provider, registered under a
 * route path, builds the controller for its host.
 */
package com.quanetia.xindao.travel

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.ui.onClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.DiscoverShowVM
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.travel.widget.TopicItemView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class TravelWorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_travel_vc_world) {

    /**
     * The parent is asked for the view model only on first use, which is in initView.
     */
    private val viewModel by lazy {
        parent.getViewModel(DiscoverShowVM::class.java)
    }

    override fun initView() {
        super.initView()
        // This runs after the base setup has finished.
        viewModel.setShow(false)
    }

    /**
     * Each call appends a new row, so passing the same topic twice adds two rows.
     */
    private fun addTopicItem(item: TopicBean) {
        TopicItemView(rootView.context).apply {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 5.dpToPxRounded()
                bottomMargin = 9.dpToPxRounded()
            }
            // A null name shows as empty text.
            setContent(item.name ?: "")
            this@TravelWorldVC.rootView.findViewById<LinearLayout>(R.id.ll_container).addView(this, params)
            // Opens the topic page for this item
            onClick {
                this@TravelWorldVC.navigateFromController("/travel/topic") {
                    // A null id is sent as a null string extra.
                    withString("extras_arg", item.id?.toString())
                }
                logEvent("GMH0062")
            }
        }
    }

    @Route(path = "/travel/vc_world")
    class Provider : ViewControllerProvider() {

        /**
         * The route host is the view controller's parent.
         */
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            TravelWorldVC(parent as KodeinViewElement)
    }
}
