/*
 * Shows a hot-comment list, either for one island or, when no island is given, in a general form.
 * HotContentVM.loadData fills dataList, which this controller observes to show up to six items or
 * hide itself. The parent's ExchangeDataVM is shared state: it supplies the island name for the
 * "more" link and a childRefresh key that triggers reloads. Item and "more" clicks route only when
 * canRoute allows, but they always fire a tracking event whose id depends on whether island is
 * set.
 */
package com.quanetia.xindao.tpisland.hot

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.ui.canRoute
import com.quanetia.ui.click
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.entity.island.SimpleIslandBean
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.ExchangeDataVM
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.event
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.tpisland.R
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * Description: 岛友热议模块
 */
class HotContentVC(parent: KodeinViewElement, private val island: String?) :
    BaseViewController(parent, R.layout.mdr_topicisland_vc_hotcontent, island.orEmpty()) {

    private val viewModel by lazy { getViewModel(HotContentVM::class.java) }
    /**
     * Resolved from the parent element, so primaryData and childRefresh are the parent's values,
     * not this controller's.
     */
    private val parentVM by lazy { parentElement.getViewModel(ExchangeDataVM::class.java) }

    private val itemAdapter by lazy { HotCommentSimpleAdapter() }

    override fun onViewCreated() {
        super.onViewCreated()
        root.findViewById<RecyclerView>(R.id.rv_hotcontent).adapter = itemAdapter

        itemAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as? HotCommentBean ?: return@setOnItemClickListener
            if (canRoute(this)) {
                LinkDispatcher.dispatch(activity, item.routeUrl)
            }
            // Events inside an island use a different id than the general ones
            val eventId = if (island.isNullOrEmpty()) "GMH0084" else "QDLB0010"
            // Types 1 to 3 each send the event with their own label; any other type sends nothing.
            when (item.type) {
                1 -> {
                    event(eventId) { put("type", "话题") }
                }
                2 -> {
                    event(eventId) { put("type", "故事") }
                }
                3 -> {
                    event(eventId) { put("type", "打卡") }
                }
                else -> {}
            }
        }

        root.findViewById<TextView>(R.id.iv_hot_more).click {
            if (canRoute(this)) {
                ArticleRouter.navigate(activity, island, getIslandName())
            }
            trackEvent(if (island.isNullOrEmpty()) "GMH0085" else "QDLB0011")
        }
        // Starts hidden; only the dataList observer shows it again, when a non-empty list arrives.
        hide()
    }


    private fun getIslandName(): String {
        // Falls back to the fixed title when the parent's primary data is not a SimpleIslandBean
        // or its name is null.
        return (parentVM.primaryData.value as? SimpleIslandBean)?.name ?: "岛友热议中"
    }

    override fun onInitData() {
        super.onInitData()
        observe(viewModel.dataList) {
            if (it.isNullOrEmpty()) {
                hide()
            } else {
                show()
                // Caps the list at six, so 10 items show the first 6 and 4 items show all 4.
                itemAdapter.setList(it.subList(0, minOf(6, it.size)))
            }
        }

        //刷新
        observe(parentVM.childRefresh) {
            // Reloads page 1 only for this exact key; other refresh keys are ignored.
            if (it == "islandHotContent") {
                viewModel.loadData(island, 1)
            }
        }

        viewModel.loadData(island, 1)
    }

    @Route(path = "/topic_island/vc_hot_content")
    class Provider : ViewControllerProvider() {
        /**
         * A missing "extras_arg" gives a null island, which selects the general event ids; a
         * parent that is not a KodeinViewElement fails the cast.
         */
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController =
            HotContentVC(parent as KodeinViewElement, args.getString("extras_arg"))
    }
}
