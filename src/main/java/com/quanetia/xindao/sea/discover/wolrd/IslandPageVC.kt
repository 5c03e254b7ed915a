/*
 * Shows the selected island's category tabs in a horizontal strip above a ViewPager2, with each
 * page hosting a view controller for one category. Changes to WorldViewModel.selectedIsland go
 * through bindIsland, which builds the category list, syncs the tab views, keeps or replaces the
 * pager adapter and restores the page last remembered for that island. CategoryPageChangeCallback
 * highlights the selected tab, scrolls the strip to it and records the page in selectedPositions,
 * which bindIsland reads back. The callback is registered in onResumeView and removed in
 * onPauseView.
 */
package com.quanetia.xindao.sea.discover.wolrd

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.collection.ArrayMap
import androidx.core.view.forEachIndexed
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.ui.clickNoRepeat
import com.quanetia.util.dp
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.SimpleIslandBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.ExchangeDataVM
import com.quanetia.xindao.feature.base.viewmodel.IslandViewModel
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.sea.R
import com.quanetia.xindao.feature.views.tab.CategoryTagIndicator

import collections.firstIndexedMatch
import com.quanetia.xindao.scenes.discover.wolrd.WorldVC as WorldContentVC

import java.lang.ref.WeakReference

/**
 * @Description 岛内容区域
 */
class IslandPageVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_sea_vc_island_page) {

    /**
     * Taken from the parent host, while exchangeVm comes from this controller's own getViewModel.
     */
    private val worldViewModel by lazy { parent.getViewModel(WorldViewModel::class.java) }
    /**
     * Maps an island id to the pager index last selected for it. The page callback writes it, and
     * bindIsland reads it to restore the page when an island is shown again.
     */
    private val selectedPositions = ArrayMap<String?, Int>()
    private val islandViewModel by lazy { parent.getViewModel(IslandViewModel::class.java) }
    private val exchangeVm by lazy { getViewModel(ExchangeDataVM::class.java) }
    /**
     * Lazy, so register and unregister always receive the same instance; a new instance would not
     * match the one being removed.
     */
    private val pageChangeCallback by lazy { CategoryPageChangeCallback() }

    override fun onCreated() {
        super.onCreated()
        // A null island also reaches bindIsland, which then hides the tab strip.
        observe(worldViewModel.selectedIsland) {
            bindIsland(it)

        }
        observe(worldViewModel.showTab) {
            root.findViewById<ImageView>(R.id.btn_expand).visibility = if (it) View.GONE else View.VISIBLE
            // The same showTab flag is passed on under the "worldLeftTab" key, while the expand
            // button is hidden whenever the tab is shown.
            exchangeVm.setChildVisible("worldLeftTab", it)
        }
        observe(islandViewModel.tabsLoaded) { loaded ->
            if (loaded) {
                // Nothing is posted when no island is selected. Otherwise the island is paired
                // with the category of the current page.
                worldViewModel.selectedIsland.value?.let {
                    val adapter = root.findViewById<ViewPager2>(R.id.vp_island_content).adapter
                    // category is null when the adapter is not a CategoryPagerAdapter.
                    val category = (adapter as? CategoryPagerAdapter)?.getItemOrNull(
                        root.findViewById<ViewPager2>(R.id.vp_island_content).currentItem
                    )
                    islandViewModel.events.post(it to category)
                }

            }
        }
    }

    override fun onPauseView() {
        super.onPauseView()
        root.findViewById<ViewPager2>(R.id.vp_island_content)
            ?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * This is paired with the unregister in onPauseView (detach) so that the callback is registered once per
     * attach.
     */
    override fun onResumeView() {
        super.onResumeView()
        root.findViewById<ViewPager2>(R.id.vp_island_content)
            .registerOnPageChangeCallback(pageChangeCallback)
        // Setting showTab to true makes the showTab observer in onCreated hide this button.
        root.findViewById<ImageView>(R.id.btn_expand).clickNoRepeat {
            worldViewModel.showTab.update(true)
        }

    }

    /**
     * Trims surplus tab views and reuses or creates one CategoryTagIndicator per entry. Example: 5
     * children and 3 entries give removeStart 2, so indices 3 and 4 are removed. 2 children and 4
     * entries give a negative value, so nothing is removed and indices 2 and 3 are created.
     */
    private fun syncCategoryTabs(list: List<CategoryBean>): Array<View> {
        val removeStart =
            root.findViewById<LinearLayout>(R.id.ll_island_categories).childCount - list.size
        if (removeStart > 0) {
            root.findViewById<LinearLayout>(R.id.ll_island_categories).removeViews(
                list.size,
                removeStart
            )
        }
        return Array(list.size) { index ->
            val child =
                root.findViewById<LinearLayout>(R.id.ll_island_categories).getChildAt(index) as? CategoryTagIndicator
                    ?: CategoryTagIndicator(context).apply {
                        minimumWidth = 60.dp
                        root.findViewById<LinearLayout>(R.id.ll_island_categories)
                            .addView(this, ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            ))
                    }
            // The second argument is false only for the last tab.
            child.bind(
                list[index],
                index != list.size - 1
            )
            child
        }
    }

    private fun bindIsland(itemList: PostIslandBean?) {
        val view = root.findViewById<HorizontalScrollView>(R.id.island_indicator)
        // The strip is hidden for a null island or one with emptyTabs. A null island also stops
        // here, leaving the pager untouched.
        view.visibility = if (itemList == null || itemList.emptyTabs) View.GONE else View.VISIBLE
        itemList ?: return

        val list = mutableListOf<CategoryBean>()
        //有交流群时 加入交流群子项
        if (itemList.hasChatGroup) {
            // Ids -98, -99 and -100 mark the chat group, hot and latest entries. They come first,
            // in that order, ahead of the island's own categories.
            list += CategoryBean(-98, "交流群")
        }
        //有热门标记时 加入热门子项
        if (itemList.hasHotFlag==1) {
            list += CategoryBean(-99, "热门")
        }
        //默认都有最新
        list += CategoryBean(-100, "最新")
        itemList.categoryList?.let {
            list += it
        }
        // Tab views are synced and given click handlers only when there are at least two entries.
        // A tab's child index equals its pager page index.
        if (list.size > 1) {
            syncCategoryTabs(list)
            root.findViewById<LinearLayout>(R.id.ll_island_categories)?.forEachIndexed { index, view ->
                view.clickNoRepeat {
                    root.findViewById<ViewPager2>(R.id.vp_island_content).setCurrentItem(index)
                }
            }

        }

        val adapter = root.findViewById<ViewPager2>(R.id.vp_island_content).adapter
        var pagerAdapter: CategoryPagerAdapter? = adapter as? CategoryPagerAdapter
        // Uses equals, so a new adapter is built when the island differs or when the pager holds
        // no CategoryPagerAdapter. After this, pagerAdapter is non-null.
        if (pagerAdapter?.island != itemList) {
            pagerAdapter = CategoryPagerAdapter(itemList, this)
            root.findViewById<ViewPager2>(R.id.vp_island_content).adapter = pagerAdapter
        }
        pagerAdapter.setList(list)
        // A remembered index is capped at the last entry; otherwise the index of the latest (-100)
        // entry is used. Example: remembered 4 with 3 entries gives 2. With no memory and both
        // chat and hot present, the result is 2.
        val targetPosition = selectedPositions[itemList.id]?.coerceAtMost(list.size - 1)
            ?: list.firstIndexedMatch { it.id == -100 }?.first
        targetPosition?.let {
            selectedPositions[itemList.id] = it
            root.findViewById<ViewPager2>(R.id.vp_island_content).setCurrentItem(it, false)
        }
    }

    /**
     * Every page inflates an empty holder, and convert attaches into it a controller chosen by
     * category id, cached per id.
     */
    private class CategoryPagerAdapter(
        val island: PostIslandBean,
        private val owner: ViewModelHost,
    ) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.layout_empty_holder) {

        /**
         * Weak references let a controller be collected, in which case convert builds a new one
         * for that id.
         */
        private val controllers = ArrayMap<Int, WeakReference<ViewController>>()

        override fun convert(holder: BaseViewHolder, item: CategoryBean) {
            val viewGroup = holder.itemView as ViewGroup
            // The tag records which category id this holder hosts. When the holder is rebound to
            // another id, the old controller is detached, dropped from the cache and its views
            // cleared.
            val lastId = viewGroup.getTag(R.id.adapter_vc_item_tag) as? Int
            // 不同时才重新创建
            if (lastId != null && lastId != item.id) {
                controllers[lastId]?.run {
                    get()?.detach()
                }
                controllers -= lastId
                viewGroup.removeAllViewsInLayout()
            }
            viewGroup.setTag(R.id.adapter_vc_item_tag, item.id)
            var vc = controllers[item.id]?.get()
            if (vc == null) {

                // The chat group entry gets the chat list controller with the whole island as
                // JSON. Other entries get WorldContentVC on world islands, or else the zone
                // content controller.
                if (item.id == -98) {
                    vc = (if ("/topic_island/vc_chat_list".isEmpty()) null
                    else ARouter.getInstance().build("/topic_island/vc_chat_list")
                        .navigation() as ViewControllerProvider)!!
                        .createController(owner)
                        .apply {
                            arguments.run {
                                putString("extras_arg", JsonUtils.toJson(island))
                                putBoolean("extras_style", false)
                                putBoolean("extras_append2", false)
                            }
                        }
                } else vc = if (island.isWorld) {
                    WorldContentVC(owner)
                } else (if ("/topic_island/vc_zone_content".isEmpty()) null
                else ARouter.getInstance().build("/topic_island/vc_zone_content")
                    .navigation() as ViewControllerProvider)!!.build(owner) {
                    putString(
                        "extras_arg", JsonUtils.toJson(
                            SimpleIslandBean(
                                island.id ?: "",
                                island.icon,
                                island.name,
                                island.islandAdmin,
                                island.followed
                            )
                        )
                    )
                    putString("extras_data", JsonUtils.toJson(item))
                    putBoolean("extras_style", false)
                }
                controllers[item.id] = WeakReference(vc)
            }
            // Runs on every bind, including when a cached controller is reused.
            vc?.attachTo(viewGroup)
        }


    }

    private inner class CategoryPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            root.findViewById<LinearLayout>(R.id.ll_island_categories)?.forEachIndexed { index, view ->
                val isSelected = index == position
                view.isSelected = isSelected
                if (isSelected) {
                    // maxDx is the scroll that puts the tab's right edge at the strip's right
                    // edge, and minDx is how far the tab's left edge sits left of the current
                    // scroll. Example: right 500 with width 360 and scrollX 0 scrolls to 140. Left
                    // 50 with scrollX 200 gives minDx 150 and scrolls to 50.
                    val maxDx = view.right - root.findViewById<HorizontalScrollView>(R.id.island_indicator).width
                    val minDx = root.findViewById<HorizontalScrollView>(R.id.island_indicator).scrollX - view.left
                    when {
                        maxDx>0&&root.findViewById<HorizontalScrollView>(R.id.island_indicator).scrollX<maxDx -> {
                            root.findViewById<HorizontalScrollView>(R.id.island_indicator).smoothScrollTo(maxDx,0)
                        }
                        minDx>0 -> {
                            root.findViewById<HorizontalScrollView>(R.id.island_indicator).smoothScrollTo(root.findViewById<HorizontalScrollView>(R.id.island_indicator).scrollX-minDx,0)
                        }
                    }
                }
            }
            // Remembers this page for the current island, so bindIsland can restore it later.
            worldViewModel.selectedIsland.value?.id?.let {
                selectedPositions[it] = position
            }

        }
    }

}
