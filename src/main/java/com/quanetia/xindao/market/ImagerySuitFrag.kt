/*
 * Shows market suits in a staggered grid, fed by a MarketVM obtained with the host activity. The
 * view and root-view hooks wire the layout manager, the adapter, footer loading and paging, and
 * subscribe to the VM's list, load state and reload events and to MarketEventBus updates before
 * the first load. A tap routes by bean type: type 2 goes to the decorate page or a try dialog,
 * others open a suit dialog through ARouter. The tap then clears the item's new state and logs an
 * event. SuitAdapter draws two layouts, chosen by type, that share the discount, price and badge
 * logic.
 */
package com.quanetia.xindao.market

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bus.MarketEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getVM
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.loading.bindLoading
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.ui.canClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.applyLoadMoreState
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.toSizedUrl
import com.quanetia.xindao.feature.views.widgets.ExpandStaggeredManager
import com.quanetia.xindao.feature.views.widgets.StrokeTextView
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.event
import java.text.DecimalFormat

/**
 * 套装列表页
 */
class ImagerySuitFrag : BaseFrag() {

    /**
     * Built lazily with the host activity rather than this fragment, so the first access must come
     * after the fragment is attached.
     */
    private val marketVM by lazy { getVM(getHostActivity(), MarketVM::class.java) }

    // at least 3 columns
    private val spanCount by lazy {
        ((screenWidth() - dpToPxRounded(36)) / dpToPxRounded(115)).coerceAtLeast(3)
    }

    private val prodAdapter by lazy { SuitAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_imagery

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)

        // With no item animator, the notifyItemChanged and setList calls rebind rows in place
        // without animated change transitions.
        requireView().findViewById<RecyclerView>(R.id.rv_imagery).itemAnimator = null

        // A layout that already declares an ExpandStaggeredManager keeps it and only gets a new
        // span count. The span count divides the screen width minus 36dp by 115dp per column, with
        // a floor of 3. A screen about 360dp wide gives (360-36)/115 = 2, which is raised to 3.
        val manager = requireView().findViewById<RecyclerView>(R.id.rv_imagery).layoutManager as? ExpandStaggeredManager
        if (manager == null) {
            requireView().findViewById<RecyclerView>(R.id.rv_imagery).layoutManager =
                ExpandStaggeredManager(spanCount, RecyclerView.VERTICAL)
        } else {
            manager.spanCount = spanCount
        }

        requireView().findViewById<RecyclerView>(R.id.rv_imagery).adapter = prodAdapter

        prodAdapter.setOnItemClickListener { adapter, _, position -> onItemClick(adapter, position) }

        // The footer is sized to the full screen width and tied to the VM's loading state.
        bindLoading(createFooterLayout(prodAdapter, getHostActivity(), screenWidth()), marketVM)

        observe(marketVM.reloadEvent()) {
            marketVM.loadData()
        }

        // Each load state is forwarded to the adapter's load-more module, which decides whether
        // the footer shows loading, end or failure.
        observe(marketVM.loadState()) { applyLoadMoreState(prodAdapter.loadMoreModule, it, false) }

        // Reaching the list end calls onRefresh, which asks the VM for the next page rather than a
        // reload.
        prodAdapter.loadMoreModule.setOnLoadMoreListener { onRefresh() }
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)

        // Every emission replaces the whole list, so the VM must emit the accumulated pages, not
        // just the newest one.
        observe(marketVM.suitList()) { data ->
            prodAdapter.setList(data)
        }

        // The pair's first value gates the update. Only true triggers the change hook and then the
        // material update with the second value.
        observe(MarketEventBus.materialUpdated()) {
            if (it.first) {
                marketVM.onMaterialChanged()
                marketVM.updateMaterial(it.second)
            }
        }
        // The event value may be null, so only an explicit true first value applies the suit
        // update.
        observeEvent(MarketEventBus.suitUpdated()) {
            if (it?.first == true) {
                marketVM.updateSuit(it.second)
            }
        }

        marketVM.loadData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (!canClick()) return

        // Anything that is not a ProdSuitBean ends the handler without any action or event.
        val bean = adapter.getItem(position) as? ProdSuitBean ?: return
        if (bean.type == 2) {
            onSuitAction(bean)
        } else {
            // The route literal is never empty, so the factory always comes from ARouter. This
            // dialog is created with the host activity as parent.
            val factory: ParentOwnerFactory? = if ("/imagery/suit_dialog".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/imagery/suit_dialog").navigation() as DialogFragmentProvider
            }
            (factory!!.create(getHostActivity()) {
                // The whole bean is passed to the dialog as JSON under extras_arg.
                putString("extras_arg", bean.toJson())
            } as BaseDialogFragment).showFromActivity(getHostActivity())
        }

        // markViewed runs only for beans flagged new. The row is rebound only when it returns
        // true, which re-evaluates the iv_new badge against newProdIds().
        if (bean.newed == 1 && marketVM.markViewed(bean)) {
            adapter.notifyItemChanged(position)
        }

        "XDJS0006".event {
            // This analytics event fires for every click that passes the guards, whichever branch
            // ran.
            this["type"] = "心之衣"
        }
    }

    private fun onRefresh() {
        marketVM.loadMore()
    }

    /**
     * Copies only id, material type, name, icon, bought, coin, newed and rarity. Every other
     * constructor argument is null or 0.
     */
    private fun buildMaterialBean(bean: ProdSuitBean): ImageryMaterialBean {
        return ImageryMaterialBean(
            bean.id,
            bean.materialType,
            bean.name,
            null,
            bean.icon,
            0,
            bean.bought,
            bean.virtualCoin,
            null,
            null,
            null,
            null,
            null,
            bean.newed,
            null,
            bean.rarityLevel,
            0,
            null
        )
    }

    private fun onSuitAction(b: ProdSuitBean) {
        // Owned suits open the decorate page. Others open a try dialog parented to this fragment.
        if (b.bought == 1) {
            navigateFromFragment("/imagery/decorate")
        } else {
            val factory: ParentOwnerFactory? = if ("/imagery/try_dialog".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/imagery/try_dialog").navigation() as DialogFragmentProvider
            }
            (factory!!.create(this) {
                val materialBean = buildMaterialBean(b)
                putString("extras_arg", materialBean.toJson())
                // This branch runs only when b.bought != 1, and bought is copied into
                // materialBean, so the style here is always 2.
                putInt("extras_style", if (materialBean.bought != 1) 2 else 1)
            } as? BaseDialogFragment)?.showFromActivity(getHostActivity())
        }
    }

    /**
     * An inner class so the bind methods can read marketVM. LoadMoreModule supplies the
     * loadMoreModule the fragment drives.
     */
    private inner class SuitAdapter : BaseMultiItemQuickAdapter<ProdSuitBean, BaseViewHolder>(), LoadMoreModule {

        init {
            // Type 2 uses the plain imagery layout and type 1 the suit layout. convert branches on
            // bean.type with the same numbers.
            addItemType(2, R.layout.mdr_market_item_imagery)
            addItemType(1, R.layout.mdr_market_item_imagery_suit)
        }

        private val iconSize by lazy {
            dpToPxRounded(100)
        }

        /**
         * Keeps at most one decimal and drops a trailing zero, so 5.0 prints as "5".
         */
        private val floatFormat by lazy {
            DecimalFormat("#.#")
        }

        override fun convert(holder: BaseViewHolder, item: ProdSuitBean) {
            if (item.type == 2) {
                bindSuitItem(holder, item)
            } else {
                bindNormalItem(holder, item)
            }
        }

        private fun bindNormalItem(holder: BaseViewHolder, bean: ProdSuitBean) {
            // Prefers the whole image and falls back to img.
            holder.getView<ImageView>(R.id.iv_icon).loadImage(
                (bean.wholeImg ?: bean.img).toSizedUrl(iconSize)
            )
            holder.setText(R.id.tv_name, bean.name)

            val isBought = bean.bought == 1

            val isDiscount = bean.onDiscount
            if (isDiscount) {
                // An owned item hides the discount label even while a discount is active.
                holder.setGone(R.id.fl_discount, isBought)
                // The discount fraction is scaled to tenths. A value of 0.5 gives "5折", and a null
                // discount gives "10折".
                holder.getView<StrokeTextView>(R.id.tv_discount).text =
                    SpannableString("${floatFormat.format((bean.discount ?: 1f) * 10)}折").apply {
                        // Sets 18dp on every character except the final 折, which keeps the view's
                        // own size.
                        setSpan(AbsoluteSizeSpan(18, true), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            } else {
                holder.setGone(R.id.fl_discount, true)
            }

            // Price views are filled only for unowned items, because fl_price is hidden for owned
            // ones.
            if (!isBought) {
                holder.setImageResource(
                    R.id.iv_currency,
                    if (bean.rarityLevel == 3) R.drawable.ic_market_currency_starfish else R.drawable.ic_market_currency_shell
                )
                holder.setText(R.id.tv_price, "${bean.discountedCoin()}")
                // Discounted prices use the pink color and full prices the dark one.
                holder.setTextColor(R.id.tv_price, if (isDiscount) 0xFFFF6E8B.toInt() else 0xFF232323.toInt())
                holder.getView<TextView>(R.id.tv_origin).apply {
                    isVisible = isDiscount
                    if (isDiscount) {
                        // The original coin price appears struck through next to the discounted
                        // price.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        text = "${bean.virtualCoin}"
                    }
                }
            }

            holder.setVisible(R.id.btn_use, isBought)
            holder.setVisible(R.id.fl_price, !isBought)

            // The badge needs both the newed flag and an id that is absent from newProdIds().
            holder.setVisible(
                R.id.iv_new,
                bean.newed == 1 && bean.id !in marketVM.newProdIds()
            )
        }

        private fun bindSuitItem(holder: BaseViewHolder, bean: ProdSuitBean) {
            // Suit items always use the icon, never wholeImg or img.
            holder.getView<ImageView>(R.id.iv_icon).loadImage(bean.icon.toSizedUrl(iconSize))

            holder.setText(R.id.tv_name, bean.name)

            val isDiscount = bean.onDiscount

            if (isDiscount) {
                // Unlike bindNormalItem, the discount label shows here even for owned suits.
                holder.setGone(R.id.fl_discount, false)
                holder.getView<TextView>(R.id.tv_discount).text =
                    SpannableString("${floatFormat.format((bean.discount ?: 1f) * 10)}折").apply {
                        setSpan(AbsoluteSizeSpan(18, true), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            } else {
                holder.setGone(R.id.fl_discount, true)
            }
            val isBought = bean.bought == 1
            if (!isBought) {
                holder.setImageResource(
                    R.id.iv_currency,
                    if (bean.rarityLevel == 3) R.drawable.ic_market_currency_starfish else R.drawable.ic_market_currency_shell
                )
                holder.setText(R.id.tv_price, "${bean.discountedCoin()}")
                holder.setTextColor(R.id.tv_price, if (isDiscount) 0xFFFF6E8B.toInt() else 0xFF232323.toInt())
                holder.getView<TextView>(R.id.tv_origin).apply {
                    isVisible = isDiscount
                    if (isDiscount) {
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        text = "${bean.virtualCoin}"
                    }
                }
            }
            holder.setVisible(R.id.btn_use, isBought)
            holder.setVisible(R.id.fl_price, !isBought)

            holder.setVisible(
                R.id.iv_new,
                bean.newed == 1 && bean.id !in marketVM.newProdIds()
            )
        }
    }
}
