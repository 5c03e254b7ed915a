/*
 * Stacks one PropPageVC per PropPageType in a single container and shows one page at a time. The
 * local select function shows the page at an index, hides the others and marks the matching tab.
 * It relies on the tab list and the enum's values having the same order. The activity-scoped
 * PropVM is loaded once for both pages.
 */
package com.quanetia.xindao.treasure.prop

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.treasure.R

/** The island's props: the store's page ([PropPageType.PAGE_SHOP]) and my own, one at a time by tab. */
class PropListDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_props

    private val propVm by lazy { LiveDataBinder.viewModel(requireActivity(), PropVM::class.java) }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val pages = PropPageType.values().map { PropPageVC(this, it) }
        val container = view.findViewById<FrameLayout>(R.id.fl_prop_pages)
        pages.forEach { it.attachTo(container) }
        val tabs = listOf(view.findViewById<TextView>(R.id.tv_tab_shop), view.findViewById<TextView>(R.id.tv_tab_owner))
        fun select(index: Int) {
            // The list position stands in for the page index. values() gives PAGE_SHOP then
            // PAGE_OWNER, whose index values are 0 and 1, and the tabs list is shop then owner.
            pages.forEachIndexed { i, page -> page.rootView.visibility = if (i == index) View.VISIBLE else View.GONE }
            tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        }
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { select(i) } }
        // The dialog opens on the shop page with the shop tab selected.
        select(PropPageType.PAGE_SHOP.index)
        // Data is requested after the pages are attached, and both pages read from the shared
        // PropVM.
        propVm.initData()
    }
}
