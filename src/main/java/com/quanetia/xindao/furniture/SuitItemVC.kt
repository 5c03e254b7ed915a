/*
 * Shows one product suit as a card: a header with the suit name, recommendation text and a status
 * icon, over a horizontal list of the suit's furniture items. Tapping the card opens the suit
 * dialog. Tapping an item or its buy or price controls goes through handleBuy, which opens an
 * invite reward dialog, a first-recharge reward dialog or the furniture detail dialog, depending
 * on the item's flags and whether it was bought. The shared FurnitureListVM collects seen product
 * ids, which hide each row's "new" badge, and its readEvent rebinds a single row. updateSuit swaps
 * in new suit data and rebinds it, keeping the previous item order when the list size is
 * unchanged.
 */
package com.quanetia.xindao.furniture

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.feature.image.sizedUrl
import com.quanetia.xindao.furniture.dialog.FurnitureDialog
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.navigateTo
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RTextView
import collections.firstIndexedMatch
import timber.log.Timber
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * @Description 组合套装条目
 */
class SuitItemVC(
    parent: KodeinViewElement,
    var suit: ProdSuitBean?
) : BaseViewController(parent, R.layout.mdr_furniture_vc_suit_item, suit?.id ?: "") {

    /**
     * Last list handed to the adapter. filterProducts reads it as the reference order, so bindData
     * must replace it only after filtering.
     */
    private var mList: List<FurnitureBean>? = null

    /*** 列表数据共享 */
    private val viewModel by lazy {
        // Supplies the meetIds set read by SuitAdapter.convert and the readEvent observed in
        // bindObservers; it is obtained through getViewModelOwner() rather than from this
        // controller alone.
        obtainViewModel(getViewModelOwner(), FurnitureListVM::class.java)
    }

    /*** 首充奖励流程 */
    private val rewardVM by lazy {
        // Loads the first-recharge reward data before handleBuy builds the reward dialog.
        getViewModel(FirstRechargeVM::class.java)
    }


    /*** 列表起始处的空白占位 */
    private val startSpaceView: View by lazy {
        View(getHostActivity()).apply {
            // Width 3dp and height 0, so the header only shifts the first item 3dp to the right in
            // the horizontal list.
            layoutParams = ViewGroup.LayoutParams(3.dpToPxRounded(), 0)
        }
    }

    /*** Suit子家具条目适配器 */
    private val mAdapter by lazy { SuitAdapter() }

    override fun bindObservers() {
        Timber.d("SuitItemVC_onInitCreate:: ${suit?.id}")
        // initViews is run here only while the adapter holds no items; it adds click listeners and
        // the header view.
        if (mAdapter.data.isNullOrEmpty()) {
            initViews()
        }

        observe(viewModel.readEvent) { id ->
            mAdapter.data.firstIndexedMatch { item -> item.product?.id == id }?.let {
                val index = it.first
                try {
                    // Adapter positions count the header, so the data index is offset by
                    // headerLayoutCount; for example, data index 2 with one header refreshes
                    // position 3.
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + index)
                } catch (cause: Exception) {
                }
            }
        }
    }

    override fun initViews() {
        getRootView().findViewById<RecyclerView>(R.id.rv_suit_products).adapter = mAdapter

        getRootView().setOnClickListener {
            showSuitDialog(suit)
            logEvent("JJSD0016")
        }

        mAdapter.apply {
            // Only these child views get child-click handling; tapping any of them first marks the
            // product as seen.
            addChildClickViewIds(R.id.tv_type, R.id.tv_touse, R.id.ll_price)
            setOnItemChildClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as? FurnitureBean ?: return@setOnItemChildClickListener
                bean.product?.id?.let { viewModel.addMeetId(it) }
                when (view.id) {
                    // The reward or buy label and the price area both start the purchase flow,
                    // while the use button opens the decoration page instead.
                    R.id.tv_type, R.id.ll_price -> {
                        handleBuy(bean)
                    }
                    R.id.tv_touse -> {
                        navigateToDecoration(bean)
                    }
                }

            }
            setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as? FurnitureBean ?: return@setOnItemClickListener
                // Invite entries skip handleBuy and are not marked as seen; they open the invite
                // gift page directly.
                if (bean.isInviteEntry == true) {
                    this@SuitItemVC.navigateTo("/invite_gift/main")
                    return@setOnItemClickListener
                }
                bean.product?.id?.let { viewModel.addMeetId(it) }
                handleBuy(bean)
                logEvent("JJSD0019")
            }
            // 在列表起始处添加空白占位
            addHeaderView(startSpaceView, orientation = LinearLayout.HORIZONTAL)

        }

        // Runs after the listeners and header are set up, so the first setList happens on a fully
        // configured adapter.
        bindData()
    }

    /**
     * 处理购买动作
     */
    private fun handleBuy(bean: FurnitureBean) {
        // Reward routes apply only to items not yet bought. The invite check comes first in the
        // when, so an item flagged for both opens the invite dialog.
        val showInvite = bean.product?.invitation?.boolValue() == true && !bean.bought.boolValue()
        val showFirstRecharge = bean.product?.firstRechargeReward?.boolValue() == true && !bean.bought.boolValue()
        when {
            showInvite -> {
                val provider = if ("/invite_gift/reward_dialog".isEmpty()) {
                    null
                } else {
                    // The dialog is resolved through ARouter as a DialogFragmentProvider and
                    // receives the invitation icon under extras_arg.
                    ARouter.getInstance().build("/invite_gift/reward_dialog")
                        .navigation() as DialogFragmentProvider
                }
                val dialog = provider!!.create(getHostActivity()) {
                    putString("extras_arg", bean.product?.invitationIcon)
                }
                if (dialog is BaseDialogFragment) {
                    dialog.showFromActivity(getHostActivity())
                }
            }

            showFirstRecharge -> {
                // The callback receives the loaded reward data, which is serialized into
                // extras_arg and shown with extras_style 1.
                rewardVM.loadFirstReward {
                    val provider = if ("/furniture/suit_dialog".isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build("/furniture/suit_dialog")
                            .navigation() as DialogFragmentProvider
                    }
                    val dialog = provider!!.create(getHostActivity()) {
                        putString("extras_arg", GsonHelper.toJson(it))
                        putInt("extras_style", 1)
                    }
                    if (dialog is BaseDialogFragment) {
                        dialog.showFromActivity(getHostActivity())
                    }
                }

            }
            else -> {
                // Bought items and ordinary unbought items open the furniture detail dialog.
                showFurnitureDialog(bean)
            }
        }
    }

    override fun bindData() {
        getRootView().findViewById<TextImageSizeView>(R.id.tv_suit_name)
            .text = suit?.name
        getRootView().findViewById<TextView>(R.id.tv_suit_desc)
            .text = suit?.recommendText
        getRootView().findViewById<ImageView>(R.id.iv_suit_stat)
            .setImageResource(getStatusIcon())

        // mList is read inside filterProducts and then overwritten with its result.
        mList = filterProducts(suit?.productList)
        mAdapter.setList(mList)
    }

    private fun getStatusIcon(): Int {
        return when {
            // Hot sale takes priority over owned, so a bought hot-sale suit still shows the
            // hot-sale icon.
            suit?.hotSale?.boolValue() == true -> R.drawable.ic_hot_sale
            suit?.bought?.boolValue() == true -> R.drawable.ic_has_owned
            else -> R.drawable.ic_suit_to_own
        }
    }

    private fun showFurnitureDialog(bean: FurnitureBean) {
        // The bought flag is passed as extras_style, and extras_append is fixed at 1 for dialogs
        // opened from a suit.
        val hasBought = bean.bought.boolValue()

        FurnitureDialog()
            .apply {
                arguments = Bundle().apply {
                    putString("extras_data", GsonHelper.toJson(bean))
                    putBoolean("extras_style", hasBought)
                    putInt("extras_append", 1)
                }
            }.showFromActivity(getHostActivity())
    }

    private fun showSuitDialog(bean: ProdSuitBean?) {
        // With no suit bound, tapping the card does nothing.
        if (bean == null) return
        FurnitureSuitDialog()
            .apply {
                arguments = Bundle().apply {
                    putString("extras_arg", GsonHelper.toJson(bean))
                }
            }.showFromActivity(getHostActivity())
    }

    /**
     * 跳转装修页面
     */
    private fun navigateToDecoration(bean: FurnitureBean) {
        // The clicked bean is mapped through the view model, and that result, not the clicked
        // bean, is serialized for the decoration page.
        val useBean = viewModel.findMatchingBean(bean)
        navigateFromController("/decoration/main") {
            withString("extras_data", GsonHelper.toJson(useBean))
        }
    }

    /**
     * 按旧列表的顺序排列新数据
     */
    private fun filterProducts(list: List<FurnitureBean>?): List<FurnitureBean> {
        val ordered = arrayListOf<FurnitureBean>()
        // A null or empty input yields an empty list.
        if (list.isNullOrEmpty()) return ordered

        val oldList = mList
        // With no previous list, or a size change (for example 3 old items and 4 new), the new
        // list is used in its own order.
        if (oldList == null || oldList.size != list.size) return list
        if (oldList.isEmpty()) {
            ordered.addAll(list)
        } else {
            // Each old bean pulls the first new bean with the same product id, so old [A,B,C] and
            // new [C,A,B] give [A,B,C]. New beans whose id is not in the old list are dropped.
            oldList.forEach { oldBean ->
                list.firstOrNull { it.product?.id == oldBean.product?.id }
                    ?.let { ordered.add(it) }
            }
        }
        return ordered
    }

    /**
     * 刷新条目数据
     */
    fun updateSuit(data: ProdSuitBean) {
        // The controller id given to BaseViewController at construction is not changed; only the
        // displayed data is rebound.
        suit = data
        bindData()
    }

    /**
     * 套装子控件
     */
    private inner class SuitAdapter :
        BaseQuickAdapter<FurnitureBean, BaseViewHolder>(R.layout.mdr_furniture_item_suit_recommend) {

        /**
         * Icon pixel size used to request a sized image URL for each row.
         */
        private val iconSize = 64.dpToPxRounded()

        override fun convert(holder: BaseViewHolder, item: FurnitureBean) {
            holder.getView<ImageView>(R.id.iv_icon)
                .loadWithConfig(item.product?.validIcon.sizedUrl(iconSize))
            holder.setText(R.id.tv_name, item.product?.name)

            val isUsing = item.hasUsed
            val hasBought = item.bought.boolValue()
            val isFirstRecharge = item.product?.firstRechargeReward?.boolValue() == true
            val isInviteEntry = item.product?.invitation?.boolValue() == true
            val statusView = holder.getView<RTextView>(R.id.tv_touse)
            // The use button shows only when bought. tv_type shows only for unbought reward items,
            // and the price hides for bought or reward items, so a plain unbought item shows just
            // its price.
            statusView.visibility = if (hasBought) View.VISIBLE else View.GONE
            holder.setVisible(R.id.tv_type, (isFirstRecharge || isInviteEntry) && hasBought.not())
            holder.setGone(R.id.ll_price, hasBought || isFirstRecharge || isInviteEntry)
            holder.getView<ImageView>(R.id.iv_currency).setImageResource(
                when (item.product?.rarityLevel) {
                    1 -> {
                        R.drawable.ic_currency_shell
                    }
                    2 -> {
                        R.drawable.ic_balance_star
                    }
                    3 -> {
                        R.drawable.ic_currency_starfish
                    }
                    else -> {
                        R.drawable.ic_currency_shell
                    }
                }
            )
            if (hasBought) {
                Timber.d("家具使用样式: ${item.product?.name} $isUsing")
                // The selected state follows whether the item is in use. In use, the button shows
                // the installed scene name with no border; otherwise it shows "使用" with a 1.5dp
                // border.
                statusView.isSelected = isUsing
                if (isUsing) {
                    statusView.text = item.installedSite?.sceneName
                    statusView.helper.setBorderWidthNormal(0)
                } else {
                    statusView.text = "使用"
                    statusView.helper.setBorderWidthNormal(1.5f.dipToPx().toInt())
                }
            } else {
                // The unbought branch sets the price and label text even when those views are
                // hidden. The invite label wins over first recharge, matching the order in
                // handleBuy.
                holder.setText(R.id.tv_price, item.product?.virtualCoin.toString())
                holder.setText(
                    R.id.tv_type, when {
                        isInviteEntry -> "邀请奖励"
                        isFirstRecharge -> "首充奖励"
                        else -> "购买"
                    }
                )
            }

            // 展示new 标记
            val id = item.product?.id
            // The badge shows only for products flagged new whose id is not yet in meetIds, so it
            // disappears on the next bind of the row after a click adds the id.
            val isNew = item.product?.newed?.boolValue() == true &&
                !viewModel.meetIds.contains(id)
            holder.setVisible(R.id.iv_new, isNew)
        }

    }
}
