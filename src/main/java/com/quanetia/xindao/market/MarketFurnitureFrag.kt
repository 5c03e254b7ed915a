/*
 * Shows furniture suits from a view model shared with the host activity, as cards that carry
 * either a price or a use button. Every suit list the view model emits replaces the adapter
 * contents, so updates pushed through the suit-changed event come back through that same observer.
 * Tapping a card opens a routed dialog that gets the suit as JSON, clears the suit's new flag and
 * records a tracking event.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.ui.ClickBinder
import com.quanetia.util.DimenUtils
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialog
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.event.MarketEvent
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.EventTracker
import kotlinx.android.synthetic.main.mdr_market_frag_furniture.*

class MarketFurnitureFrag : BaseFragment() {

    // Obtained from hostActivity rather than this fragment, so other screens in the same activity
    // share its suit list and boughtIds.
    private val viewModel by lazy {
        LiveDataBinder.obtainViewModel(hostActivity, MarketVM::class.java)
    }

    private val adapter by lazy {
        SuitAdapter()
    }

    override fun getLayoutId(): Int = R.layout.mdr_market_frag_furniture

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        LiveDataBinder.observe(this, viewModel.suits) {
            adapter.setList(it)
        }
        // Only payloads whose first value is true reach updateSuit; null or false payloads are
        // ignored.
        LiveDataBinder.observeEvent(this, MarketEvent.suitChanged) { data ->
            data?.takeIf { it.first }?.let {
                viewModel.updateSuit(it.second)
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        rv_furniture.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            if (!ClickBinder.canClick(this)) return@setOnItemClickListener
            val suit = adapter.getItem(position) as? ProdSuitBean ?: return@setOnItemClickListener
            val path = "/furniture/suit_dialog"
            // The route target is cast to DialogFragmentProvider, so any other type throws
            // ClassCastException here.
            val provider = ARouter.getInstance().build(path)
                .navigation() as DialogFragmentProvider
            (provider.create(hostActivity) {
                putString("extras_arg", JsonUtils.toJson(suit))
            } as BaseDialog).show(hostActivity)
            // The row is redrawn only when markNewRead reports a change, so convert recomputes the
            // new badge for that position alone.
            if (suit.newed == 1 && viewModel.markNewRead(suit)) {
                adapter.notifyItemChanged(position)
            }
            EventTracker.event("XDJS0006") {
                put("type", "家具")
            }
        }
        // btn_use must be registered here for the child click listener below to fire for it.
        adapter.addChildClickViewIds(R.id.btn_use)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position) as? ProdSuitBean ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.btn_use -> {
                    RouteNavigator.navigate(this, "/decoration/main")
                }
            }
        }
    }

    private inner class SuitAdapter : BaseQuickAdapter<ProdSuitBean, BaseViewHolder>(R.layout.mdr_market_item_furniture) {

        private val imageSize by lazy {
            // The pixel size of 122dp, computed once and passed to sizedUrl so the requested image
            // matches the icon.
            DimenUtils.dp(122)
        }

        override fun convert(holder: BaseViewHolder, item: ProdSuitBean) {
            ImageLoader.loadImgUrl(
                holder.getView<ImageView>(R.id.iv_icon),
                ImageLoader.sizedUrl(item.marketImg, imageSize)
            )
            // An item with bought 1 shows only btn_use, while bought 0 with rarityLevel 3 shows a
            // starfish icon and the discounted price.
            val isUse = item.bought == 1
            if (!isUse) {
                val currencyRes = if (item.rarityLevel == 3) {
                    R.drawable.ic_currency_starfish
                } else {
                    R.drawable.ic_currency_shell
                }
                holder.setImageResource(R.id.iv_currency, currencyRes)
                holder.setText(R.id.tv_price, item.discountedCoin().toString())
            }
            // Visibility is set for both states because recycled holders may still show the
            // previous item's views.
            holder.setVisible(R.id.iv_currency, !isUse)
            holder.setVisible(R.id.tv_price, !isUse)
            holder.setVisible(R.id.btn_use, isUse)
            // Show the "new" badge only for new suits whose id is not yet in the view model's list
            holder.setVisible(
                R.id.iv_new,
                item.newed == 1 && item.id !in viewModel.boughtIds
            )
        }
    }
}
