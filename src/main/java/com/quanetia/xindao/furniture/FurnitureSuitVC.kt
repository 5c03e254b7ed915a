/*
 * Shows a list of furniture suits from SuitListVM in a RecyclerView, and gives each row one of
 * three states: owned, a recharge button, or a buy button with a price and a currency icon.
 * Tapping a row or one of its buttons opens the purchase dialog with that row's suit and tells the
 * view model which suit is selected. The list reloads on every resume, on the view model's refresh
 * event, and when ChatRouter reports a purchase of a suit in the loaded list. A single row is
 * redrawn when the view model reports that suit's id.
 */
package com.quanetia.xindao.furniture

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.loading.bindLoadingView
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.furniture.FurnitureRecommendBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.sizedImageUrl
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog
import com.quanetia.xindao.route.util.logEvent
import events.ChatRouter
import collections.firstIndexedMatch
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 家具套装列表VC
 *
 * 对于未购买的套装，显示：
 * 如首冲未领取，则显示充值按钮
 * 如不满足首冲条件，则显示价格
 * 对于已购买的套装，显示：已拥有
 */
class FurnitureSuitVC(
    parent: KodeinViewElement,
    categoryId: Int?,
) : BaseViewController(parent, R.layout.mdr_furniture_vc_suit_list, "$categoryId") {

    /**
     * Created on first use; the adapter's new-badge check and every observer read this same
     * instance.
     */
    private val viewModel by lazy { getViewModel(SuitListVM::class.java) }
    private val mAdapter by lazy { FurnitureSuitAdapter() }

    private inner class FurnitureSuitAdapter :
        BaseQuickAdapter<FurnitureRecommendBean, BaseViewHolder>(R.layout.mdr_furniture_item_suit) {

        /**
         * 306dp is converted to pixels once per adapter and passed to sizedImageUrl to request an
         * image of that width.
         */
        private val sizeWidth by lazy { dpToPxRounded(306) }
        override fun convert(holder: BaseViewHolder, item: FurnitureRecommendBean) {
            holder.getView<ImageView>(R.id.iv_suit_icon).loadImage(item.img.sizedImageUrl(sizeWidth))
            holder.setText(R.id.tv_suit_name, item.name)
            // The new badge needs both the newed flag and an id absent from packageIds(), so a new
            // suit whose id is in that collection shows no badge.
            holder.setVisible(
                R.id.iv_suit_new, item.newed.boolValue() && item.id !in viewModel.packageIds()
            )
            // The cost text is filled in even for rows where a later branch hides it.
            holder.setText(R.id.tv_suit_cost, item.virtualCoin.toString())
            // Owned is checked first, so an owned suit never shows recharge even if
            // firstRechargeReward is true; a null bought counts as not owned.
            if (item.bought?.boolValue() == true) {
                holder.setGone(R.id.tv_suit_cost, true)
                holder.setGone(R.id.btn_suit_recharge, true)
                holder.setGone(R.id.btn_suit_buy, true)
                holder.setGone(R.id.tv_suit_owner, false)
            } else if (item.firstRechargeReward == true) {
                holder.setGone(R.id.btn_suit_recharge, false)
                holder.setGone(R.id.tv_suit_cost, true)
                holder.setGone(R.id.btn_suit_buy, true)
                holder.setGone(R.id.tv_suit_owner, true)
            } else {
                holder.setGone(R.id.btn_suit_recharge, true)
                holder.setGone(R.id.tv_suit_cost, false)
                holder.setGone(R.id.btn_suit_buy, false)
                holder.setGone(R.id.tv_suit_owner, true)
                val tvCost = holder.getView<TextView>(R.id.tv_suit_cost)
                // The price icon depends on rarity: level 2 uses the star icon, level 3 the
                // starfish, and any other level, including a null productSuit, uses the shell.
                when (item.productSuit?.rarityLevel) {
                    2 -> {
                        val coin = ContextCompat.getDrawable(
                            this@FurnitureSuitVC.context, R.drawable.ic_balance_star
                        )
                        val size = dpToPxRounded(15)
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so each icon gets a 15dp square here; if getDrawable returns null, the
                        // icon is cleared.
                        coin?.setBounds(0, 0, size, size)
                        tvCost.setCompoundDrawables(coin, null, null, null)
                    }
                    3 -> {
                        val coin = ContextCompat.getDrawable(
                            this@FurnitureSuitVC.context, R.drawable.ic_market_starfish
                        )
                        val size = dpToPxRounded(15)
                        coin?.setBounds(0, 0, size, size)
                        tvCost.setCompoundDrawables(coin, null, null, null)
                    }
                    else -> {
                        val coin = ContextCompat.getDrawable(
                            this@FurnitureSuitVC.context, R.drawable.ic_market_shell
                        )
                        val size = dpToPxRounded(15)
                        coin?.setBounds(0, 0, size, size)
                        tvCost.setCompoundDrawables(coin, null, null, null)
                    }
                }
            }
        }
    }

    override fun initViews() {
        // The adapter's footer, sized to the screen width, acts as the loading view for this view
        // model.
        bindLoadingView(
            mAdapter.createFooterLayout(getHostActivity(), screenWidth()),
            viewModel,
        )
        getRootView().findViewById<RecyclerView>(R.id.rv_suit_page).adapter = mAdapter
        //购买
        mAdapter.addChildClickViewIds(R.id.btn_suit_recharge, R.id.btn_suit_buy)
        // The recharge button, the buy button and the row itself all run the same steps. A missing
        // item or productSuit opens no dialog and selects nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItemOrNull(position).let {
                val suitBean = (it as? FurnitureRecommendBean)?.productSuit
                showSuitDialog(suitBean)
                // The suit is selected only when the suit bean and its id are both non-null.
                suitBean?.id?.let { id -> viewModel.selectSuit(id) }
            }
            // The event is logged on every tap, even when no dialog was shown.
            logEvent("JJSD0013")
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            adapter.getItemOrNull(position).let {
                val suitBean = (it as? FurnitureRecommendBean)?.productSuit
                showSuitDialog(suitBean)
                suitBean?.id?.let { id -> viewModel.selectSuit(id) }
            }
            logEvent("JJSD0013")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the owned and price states are refreshed after returning
        // from another screen.
        viewModel.reload()
    }

    override fun observeData() {
        viewModel.run {
            observe(suitList) {
                mAdapter.setList(it)
            }
            //刷新指定item
            observe(suitIdChanged) { id ->
                mAdapter.data.firstIndexedMatch { item -> item.id == id }?.let {
                    try {
                        mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + it.first)
                    } catch (ignore: Exception) {
                    }
                }
            }
            observe(refreshEvent) {
                viewModel.reload()
            }
        }
        observe(ChatRouter.suitPurchased) {
            // Continues only when the pair's first value is true. The purchased suit is matched
            // against each item's productSuit id, not the item id used by suitIdChanged.
            if (it?.first != true) return@observe
            //如果刷新到的当前列表的item
            viewModel.suitList.value?.firstOrNull { suit -> suit.productSuit?.id == it.second?.id }
                ?.let {
                    viewModel.reload(false)
                }
        }
    }

    /**
     * 展示套装购买对话框
     */
    private fun showSuitDialog(bean: ProdSuitBean?) {
        // A null bean opens no dialog.
        bean ?: return
        val wd = FurnitureSuitDialog()
        wd.arguments = Bundle().apply {
            // The dialog receives the suit as a JSON string under the "extras_arg" key.
            putString("extras_arg", bean.toJson())
        }
        wd.showDialog(getHostActivity())
    }

}
