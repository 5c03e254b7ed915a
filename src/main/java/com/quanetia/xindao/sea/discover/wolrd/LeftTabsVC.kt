/*
 * Shows the island tabs, hidden at first, and keeps them in step with WorldViewModel. Each island
 * list from DiscoverShowVM fills the adapter, and the first island is chosen if none has been.
 * Later changes to the selected island move the highlight by looking up the island's id in that
 * list. Scroll distance switches nested scrolling on or off and sets the transition view's alpha.
 * The alpha only fades while the "worldChatGroup" flag from ExchangeDataVM is true. A tap on a new
 * tab selects it, and a tap on the already selected tab opens it, unless it is the world island.
 */
package com.quanetia.xindao.sea.discover.wolrd

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.ui.ClickBinder
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.DiscoverShowVM
import com.quanetia.xindao.feature.base.viewmodel.ExchangeDataVM
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.path.IslandRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.sea.R
import util.ListFinder

class LeftTabsVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_sea_vc_island_tabs) {

    private val worldViewModel by lazy { parent.getViewModel(WorldViewModel::class.java) }
    private val discoverShowVm by lazy { parent.getViewModel(DiscoverShowVM::class.java) }
    private val tabAdapter by lazy { IslandTabAdapter() }
    private val exchangeDataVm by lazy { parent.getViewModel(ExchangeDataVM::class.java) }

    override fun observeData() {
        super.observeData()

        // The listener is set here rather than in the adapter, because the tap handling needs this
        // controller's view models.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            onTabClicked(adapter, view, position)
        }

        LiveDataBinder.observe(this, discoverShowVm.islandList) { list ->
            tabAdapter.setList(list)

            // Only the first list to arrive with items picks a default island. Later lists keep
            // the current choice even if its position changes.
            if (selectedIsland == null && !list.isNullOrEmpty()) {
                list.firstOrNull()?.let {
                    selectedIsland = it
                    worldViewModel.selectedIsland.update(it)
                }
            }
        }

        LiveDataBinder.observe(this, worldViewModel.scrollDistance) {
            updateNestedScrolling(it)
            updateTransitionAlpha(it ?: 0)
        }

        LiveDataBinder.observe(this, worldViewModel.selectedIsland) {
            // 返回 (元素, 位置)，未找到时为 null
            val selected = discoverShowVm.islandList.value?.let { list ->
                ListFinder.findWithIndex(list) { item ->
                    item.id == it.id
                }
            }
            // If the island is not in the current list, or the list is null, the previous
            // highlight stays.
            selected?.let { pair ->
                tabAdapter.setChosenPosition(pair.second)
            }
        }

        LiveDataBinder.observe(this, worldViewModel.showTab) {
            if (it) {
                show()
            } else {
                hide()
            }
        }

        LiveDataBinder.observe(this, exchangeDataVm.visibleStat) {
            val isNewState = it["worldChatGroup"] == true
            // Alpha is worked out again only when the flag changes, using the last scroll distance
            // or 0 if there is none yet.
            if (isNewState != isWorldChatGroup) {
                isWorldChatGroup = isNewState
                updateTransitionAlpha(worldViewModel.scrollDistance.value ?: 0)
            }
        }
    }

    override fun initView() {
        super.initView()
        root.findViewById<RecyclerView>(R.id.rv_island_list).apply {
            adapter = tabAdapter
        }

        ClickBinder.clicks(root.findViewById<ImageView>(R.id.iv_expand)) {
            worldViewModel.showTab.update(false)
        }

        // 添加占位 Spacer
        ViewVisibility.visible(spacerView)
        // The 64dp footer leaves empty space after the last tab.
        tabAdapter.addFooterView(spacerView)

        // Tabs start hidden until showTab emits true.
        hide()
    }

    private val spacerView by lazy {
        View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DimenUtils.dpToPx(64)
            )
        }
    }

    private var nestedScrollEnabled: Boolean = true
    private val expandDistance by lazy { DimenUtils.dpToPxF(100f) }
    private val transitionRange by lazy { DimenUtils.dpToPxF(80f) } // alpha 渐变范围

    private var isWorldChatGroup = false

    private var selectedIsland: PostIslandBean? = null

    private fun onTabClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val island = adapter.getItem(position) as? PostIslandBean ?: return
        // A first tap on a different island only selects it. Only a second tap on the selected
        // island can open it.
        if (selectedIsland != island) {
            selectedIsland = island
            worldViewModel.selectedIsland.update(island)
            return
        }

        val chosenIsland = worldViewModel.selectedIsland.value
        // Also checks the id held by the view model, so the tap only routes if this island is
        // still the one selected there.
        if (chosenIsland?.id == island.id && !island.isWorld) {
            IslandRouter.openIsland(
                context,
                island.id,
            )

            EventTracker.track("GMH0082")
        }
    }

    private fun updateNestedScrolling(distance: Int?) {
        distance?.let {
            // Nested scrolling is on only for a positive distance, and the view is touched only
            // when this state flips. A null distance leaves it as it is.
            val enabled = it > 0

            if (nestedScrollEnabled != enabled) {
                nestedScrollEnabled = enabled
                root.findViewById<RecyclerView>(R.id.rv_island_list).isNestedScrollingEnabled = enabled
            }
        }
    }

    private fun updateTransitionAlpha(distance: Int) {
        // Without the world chat group flag, the transition view stays fully opaque whatever the
        // scroll distance.
        if (!isWorldChatGroup) {
            root.findViewById<View>(R.id.v_transition).alpha = 1f
            return
        }

        if (distance - transitionRange > expandDistance) {
            root.findViewById<View>(R.id.v_transition).alpha = 0f
        } else {
            // Alpha falls from 1 to 0 as distance goes from expandDistance to expandDistance plus
            // transitionRange. At a density of 1, distance 120 gives (100 + 80 - 120) / 100 = 0.6,
            // and distance 180 gives 0.
            val alpha = (expandDistance + transitionRange - distance) / expandDistance
            root.findViewById<View>(R.id.v_transition).alpha = alpha.coerceAtLeast(0f)
        }
    }

    private class IslandTabAdapter : BaseQuickAdapter<PostIslandBean, BaseViewHolder> (R.layout.mdr_sea_item_island_tab) {

        /**
         * A value of -1 means no tab is highlighted yet.
         */
        private var chosenPosition = -1

        override fun convert(
            holder: BaseViewHolder,
            item: PostIslandBean
        ) {
            val ivIcon = holder.getView<ImageView>(R.id.iv_island_icon)
            if (item.isWorld) {
                ivIcon.setImageResource(R.drawable.ic_island_world)
            } else {
                ImageLoader.load(
                    ivIcon,
                    ImageLoader.sizedUrl(item.islandImg, DimenUtils.dpToPx(100)),
                )
            }

            holder.setText(R.id.tv_island_name, item.name)

            // The chosen tab is drawn 10% larger, shows the chosen mark, and hides its name text.
            val chosen = holder.adapterPosition == chosenPosition
            ivIcon.scaleX = if (chosen) 1.1f else 1f
            ivIcon.scaleY = if (chosen)  1.1f else 1f
            holder.setGone(R.id.iv_chosen, !chosen)
            holder.setVisible(R.id.tv_island_name, !chosen)
        }

        fun setChosenPosition(position: Int) {
            // 如果新的选择位置与当前位置相同，则不执行操作
            if (chosenPosition == position) return

            try {
                // The old position is kept before it is overwritten, so both the old row and the
                // new row are redrawn.
                val lastPosition = chosenPosition

                chosenPosition = position

                // 通知适配器更新旧的选择位置
                if (lastPosition >= 0) {
                    notifyItemChanged(lastPosition)
                }

                // 通知适配器更新新的选择位置
                notifyItemChanged(position)

            } catch (e: Exception) {
                // 忽略异常
            }
        }

    }

}
