/*
 * Shows one page of props as a three-column list, either the shop page or an owned-props page,
 * depending on pageType. onInitData refills the adapter from PropVM whenever its update LiveData
 * emits, and on the shop page also writes the island's love score into a header. setupViews
 * attaches that header on the shop page, registers the item button for clicks and sets the adapter
 * on the RecyclerView. A button click on the shop page buys the prop and lowers the love score; on
 * other pages it opens PropInfoDialog with the prop's id, tips and icon.
 */
package com.quanetia.xindao.treasure.prop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.util.DimenUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.island.PropInfoBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.loading.LoadingBinder
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.treasure.IslandTreasureViewModel
import com.quanetia.xindao.treasure.R

class PropPageVC(
    parent: ViewModelHost,
    private val pageType: PropPageType
) : BaseViewController(parent, R.layout.mdr_island_treasure_vc_prop_page, "${pageType.index}") {

    // Both view models are obtained from the host activity
    private val propVm by lazy {
        LiveDataBinder.viewModel(activity(), PropVM::class.java)
    }

    private val treasureViewModel by lazy {
        LiveDataBinder.viewModel(activity(), IslandTreasureViewModel::class.java)
    }

    /**
     * LoadingBinder is bound to the adapter once, when the adapter is first used.
     */
    private val listAdapter by lazy {
        PropAdapter(pageType).also { LoadingBinder.bind(it) }
    }

    private val headerView by lazy {
        ViewVisibility.inflate(R.layout.mdr_island_treasure_header_prop, activity())
    }

    override fun onInitData() {
        // Each emission rereads the full list for this page type and replaces the adapter contents
        // rather than merging into them.
        LiveDataBinder.observe(this, propVm.updateLiveData) {
            val list: List<PropInfoBean> = propVm.getPropsByType(pageType)
            listAdapter.setList(list)
        }
        if (pageType == PropPageType.PAGE_SHOP) {
            // The header text is replaced on every emission; if the header has no tv_score_amount
            // view, the update is skipped.
            LiveDataBinder.observe(this, treasureViewModel.islandInfo(true)) { bean: IslandBean ->
                headerView.findViewById<TextView>(R.id.tv_score_amount)?.text = bean.loveScore.toString()
            }
        }
    }

    override fun setupViews() {
        // The header is added only on the shop page; convert subtracts headerLayoutCount so the
        // column count still starts at the first prop.
        if (pageType == PropPageType.PAGE_SHOP) {
            listAdapter.addHeaderView(headerView)
        }
        // Only the item's button is registered, so onItemChildClick receives clicks from that view
        // alone, and its id check repeats this guard.
        listAdapter.addChildClickViewIds(R.id.ll_item_button_prop)
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        rootView.findViewById<RecyclerView>(R.id.rv_prop_page).adapter = listAdapter
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not PropInfoBean, or that have no id, are ignored.
        val item = adapter.getItem(position) as? PropInfoBean ?: return
        if (item.id == null || view.id != R.id.ll_item_button_prop) {
            return
        }

        if (pageType == PropPageType.PAGE_SHOP) {
            // The id is non-null because of the check above. When the purchase callback runs, the
            // love score is reduced by the value it passes, with null taken as 0, and a tracking
            // event is sent.
            propVm.buyProp(item.id!!) {
                treasureViewModel.reduceLoveScore(it ?: 0)
                EventTracker.track("XDBX0019")
            }
        } else {
            // The dialog gets the prop's id, tips and icon through its arguments bundle under the
            // extras keys.
            val dialog = PropInfoDialog()
            dialog.arguments = Bundle().apply {
                putString("extras_arg", item.id)
                putString("extras_append", item.tips)
                putString("extras_data", item.icon)
            }
            DialogUtils.show(dialog, activity())
        }
    }

    // ___________________________________________________________________________________
    // _____________________________________ 适配器 _______________________________________

    private class PropAdapter(private val pageType: PropPageType) :
        BaseQuickAdapter<PropInfoBean, BaseViewHolder>(R.layout.mdr_island_treasure_item_prop) {

        /**
         * The icon size in pixels sets the requested thumbnail size; edgePadding pads only the
         * outer side of the left and right columns.
         */
        private val iconSize = DimenUtils.dp2px(87)
        private val edgePadding = DimenUtils.dp2px(6)

        override fun convert(holder: BaseViewHolder, item: PropInfoBean) {
            // This gives a column in 0..2 for a three-wide grid. For example, layoutPosition 4
            // with headerLayoutCount of 1 gives (4 - 1) % 3 = 0, the left edge. If layoutPosition is below headerLayoutCount,
            // the result is negative, no branch matches, and the padding is left as it was.
            val index = (holder.layoutPosition - headerLayoutCount) % 3

            val ll = holder.getView<View>(R.id.ll_item_root)
            when (index) {
                0 -> ll.setPadding(edgePadding, ll.paddingTop, 0, ll.paddingBottom)
                1 -> ll.setPadding(0, ll.paddingTop, 0, ll.paddingBottom)
                2 -> ll.setPadding(0, ll.paddingTop, edgePadding, ll.paddingBottom)
            }

            holder.setText(R.id.tv_item_prop_name, item.name)
            holder.setText(R.id.tv_item_prop_des, item.text)
            ImageLoader.loadImage(
                holder.getView<ImageView>(R.id.iv_item_prop_icon),
                ImageLoader.thumbnailUrl(item.icon, iconSize)
            )

            // Owner pages hide iv_item_icon and show the owned count with a fixed action label.
            // Shop pages hide the count and show the love-score price in the label instead.
            val isOwner = pageType == PropPageType.PAGE_OWNER
            holder.setGone(R.id.iv_item_icon, isOwner)
            holder.setGone(R.id.tv_item_prop_amount, !isOwner)
            if (isOwner) {
                holder.setText(R.id.tv_item_prop_amount, item.size.toString())
                holder.setText(R.id.tv_item_text, "使用")
            } else {
                holder.setText(R.id.tv_item_text, item.loveScore.toString())
            }
            val svgaIv = holder.getView<AssetsSVGAImageView>(R.id.asv_count_increase)
            // The animation plays once per flag. showIncrease is cleared before playing, so a
            // later rebind of the same item hides the view instead of replaying the animation.
            if (!isOwner && item.showIncrease) {
                ViewVisibility.visible(svgaIv)
                item.showIncrease = false
                svgaIv.playAsset("island/buy_prop.svga")
            } else {
                ViewVisibility.invisible(svgaIv)
            }
        }
    }
}
