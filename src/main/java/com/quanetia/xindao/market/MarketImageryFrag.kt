/*
 * Lists suit products from the activity-scoped MarketVM in a RecyclerView, each row showing a
 * thumbnail, name, and either a price or a use button. Each emission of viewModel.suits replaces
 * the adapter list, and a selection event from RouteEvent forwards the chosen suit to the view
 * model. Tapping a row opens a dialog built by a routed provider with the item as JSON. The use
 * button navigates to a decorate route with the item as JSON under a different extras key.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observer
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.isFastClick
import com.quanetia.util.DimenUtils
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.entity.market.ProdSuitBean
import androidx.fragment.app.DialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.event.RouteEvent
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.track

class MarketImageryFrag : BaseFragment() {

    /**
     * Obtained from hostActivity rather than this fragment, so suits and boughtIds are shared with
     * other screens of the same activity.
     */
    private val viewModel by lazy { hostActivity.obtainViewModel(MarketVM::class.java) }

    private val adapter by lazy { ImageryAdapter() }

    override fun getLayoutId() = R.layout.mdr_market_frag_imagery

    override fun initData(v: View, savedInstanceState: Bundle?) {
        super.initData(v, savedInstanceState)
        observer(viewModel.suits) {
            adapter.setList(it)
        }
        observe(RouteEvent.suitSelect()) {
            // The safe call ignores a null event; only a pair whose first value is true passes its
            // second value on.
            if (it?.first == true) {
                viewModel.selectSuit(it.second)
            }
        }
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        v.findViewById<RecyclerView>(R.id.rv_imagery).adapter = adapter
        // The handler body runs only when isFastClick() returns true.
        adapter.setOnItemClickListener { adp, _, position ->
            if (this.isFastClick()) {
                (adp.getItem(position) as? ProdSuitBean)?.let {
                    // Look up the suit dialog provider registered under its route path
                    val path = "/imagery/suit_dialog"
                    val provider: ParentOwnerFactory? = if (path.isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                    }
                    (provider!!.create(hostActivity) {
                        this.putString("extras_arg", JsonUtils.toJson(it))
                    } as DialogFragment).showDialog(hostActivity)
                    // Short-circuiting means markNewViewed runs only for items with newed == 1,
                    // and the row is rebound only when it returns true, so convert re-evaluates
                    // the new badge.
                    if (it.newed == 1 && viewModel.markNewViewed(it)) {
                        adp.notifyItemChanged(position)
                    }
                    track("XDJS0006") {
                        this["type"] = "心之衣"
                    }
                }
            }
        }
        // Registering btn_use here is what lets the child click listener below receive its taps.
        adapter.addChildClickViewIds(R.id.btn_use)
        adapter.setOnItemChildClickListener { adp, childView, position ->
            (adp.getItem(position) as? ProdSuitBean)?.let {
                if (childView.id == R.id.btn_use) {
                    RouteNavigator.navigate(this, "/imagery/decorate") {
                        this.withString("extras_data", JsonUtils.toJson(it))
                    }
                }
            }
        }
    }

    private inner class ImageryAdapter :
        BaseQuickAdapter<ProdSuitBean, BaseViewHolder>(R.layout.mdr_market_item_imagery) {

        private val imageSize by lazy { DimenUtils.dp(100) }
        private val leftMargin by lazy { DimenUtils.dp(7) }

        override fun convert(holder: BaseViewHolder, item: ProdSuitBean) {
            with(holder.getView<View>(R.id.iv_bottle)) {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The first row gets no left margin and every other row gets 7dp, e.g.
                    // position 0 gives 0 and position 3 gives dp(7).
                    leftMargin = if (holder.bindingAdapterPosition == 0) 0 else this@ImageryAdapter.leftMargin
                }
            }
            ImageLoader.load(
                holder.getView<ImageView>(R.id.iv_icon),
                ImageLoader.thumb(item.img, imageSize)
            )
            holder.setText(R.id.tv_name, item.name)
            // Only the value 1 counts as bought; any other value shows the price.
            val bought = item.bought == 1
            if (!bought) {
                // A rarityLevel of 3 is priced in starfish and every other level in shell.
                val icon = if (item.rarityLevel == 3) {
                    R.drawable.ic_currency_starfish
                } else {
                    R.drawable.ic_currency_shell
                }
                holder.setImageResource(R.id.iv_currency, icon)
                holder.setText(R.id.tv_price, item.discountedCoin().toString())
            }
            // Visibility is set on every bind, whatever the bought state, so a recycled holder
            // never keeps the previous row's price or button.
            holder.setVisible(R.id.iv_currency, !bought)
            holder.setVisible(R.id.tv_price, !bought)
            holder.setVisible(R.id.btn_use, bought)
            val boughtIds = viewModel.boughtIds
            // The badge needs newed == 1 and an id absent from boughtIds, so an item marked new
            // but already bought shows no badge.
            holder.setVisible(
                R.id.iv_new, item.newed == 1 && !boughtIds.contains(item.id)
            )
        }
    }
}
