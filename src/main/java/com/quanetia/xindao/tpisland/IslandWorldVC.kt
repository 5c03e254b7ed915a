/*
 * Hosts a two-page pager whose pages are controllers: one is obtained at runtime from the travel
 * module through a routed provider, the other is an IslandContentVC. The view model's tabTypes
 * list decides which controller each page position gets. setupViews wires the adapter, tab views
 * and indicator together, and makes the "more" button's destination depend on the current page.
 * The nested Provider registers this controller under its own route so other screens can create
 * it.
 */
package com.quanetia.xindao.tpisland

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.ui.viewpager.ControllerPagerAdapter
import com.quanetia.ui.viewpager.setControllerAdapter
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.pager.bindTabs
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.router.base.provideController
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.android.synthetic.main.mdr_topicisland_vc_world.view.*
import com.quanetia.cookielib.arch.view.ViewElement

class IslandWorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_topicisland_vc_world) {

    /**
     * Supplies tabTypes, which the adapter indexes by page position, and is passed to bindTabs.
     */
    private val viewModel by lazy { getViewModel(WorldIslandVM::class.java) }

    /**
     * Lazy, so the controller is built only the first time the adapter asks for it.
     */
    private val islandVC by lazy {
        IslandContentVC(parent)
    }

    // Controller supplied by the travel module through its routed provider
    private val travelVC by lazy {
        val path = "/travel/vc_world"
        // A null or non-provider result fails this cast.
        val provider = ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        provider.provideController(parent)
    }

    /**
     * The size of this array (two) sets both the page count and the offscreen limit.
     */
    private val tabs by lazy {
        arrayOf(root.findViewById<View>(R.id.stab1), root.findViewById(R.id.stab2))
    }

    private val viewPagerAdapter by lazy {
        object : ControllerPagerAdapter() {

            override fun getItemCount(): Int = tabs.size

            /**
             * The page type comes from viewModel.tabTypes, and any unrecognised type falls back to
             * the travel controller; for example, with tabTypes ["travel", "resonance"], position
             * 1 returns islandVC. Each call returns the same lazily built instance.
             */
            override fun createController(position: Int, controllerId: String): ViewController =
                when (viewModel.tabTypes[position]) {
                    "travel" -> travelVC
                    "resonance" -> islandVC
                    else -> travelVC
                }
        }
    }

    override fun setupViews() {
        root.vp_content.setControllerAdapter(viewPagerAdapter)
        // Keeps as many pages within the offscreen limit as there are tabs.
        root.vp_content.offscreenPageLimit = tabs.size
        // The 61 dp value is converted to pixels before it is passed.
        root.vp_content.bindTabs(viewModel, root.sw_indicator, tabs, dpToPxRounded(61), this)

        root.findViewById<FrameLayout>(R.id.v_more).setOnClickListener {
            // Only page index 1 opens the islands list; index 0 or any other index opens travel
            // sections. The choice uses the position, not tabTypes.
            if (root.vp_content.currentItem == 1) {
                navigateFromController("/topic_island/islands")
                logEvent("GMH0050")
            } else {
                navigateFromController("/travel/sections")
                logEvent("GMH0071")
            }
        }
    }

    /**
     * The cast requires the parent to be a KodeinViewElement; any other ViewElement throws
     * ClassCastException.
     */
    @Route(path = "/topic_island/vc_world")
    class Provider : ViewControllerProvider() {

        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            IslandWorldVC(parent as KodeinViewElement)
    }
}
