/*
 * Shows a suit (a bundle of furniture products) in a dialog and lets the user buy it, claim it or
 * go to recharge. A JSON string from the arguments is parsed into a ProdSuitBean and handed to
 * ProductSuitVM. An observer on suitInfo redraws the title, price, rarity icon, product list and
 * the set of visible buttons each time that value changes. The click handlers and the nested
 * adapter read the current suit back through suitData, so they act on the latest value the view
 * model holds. The style argument only changes the title, event reporting and whether recharge
 * navigates.
 */
package com.quanetia.xindao.furniture.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.image.imageUrlWithSize
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.furniture.ProductSuitVM
import com.quanetia.xindao.furniture.R
import com.quanetia.xindao.market.discountedCoin
import com.quanetia.xindao.market.onDiscount
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.reportEvent
import kotlinx.android.synthetic.main.mdr_furniture_dialog_suit.*

class FurnitureSuitDialog : BaseDialogFragment() {

    // Registers this dialog under a router path so other screens can open it by path with
    // arguments instead of referring to the class.
    @Route(path = "/furniture/suit_dialog")
    class Provider : SimpleDialogFragmentProvider<FurnitureSuitDialog>(
        FurnitureSuitDialog::class.java
    )

    // Created lazily and attached to the list in onViewAttached. It is filled only from the
    // suitInfo observer through setList.
    private val mAdapter by lazy {
        SuitProductAdapter()
    }

    // Style flag read from the arguments, 0 when absent. Values 1 and 2 force the fixed title, any
    // non-zero value reports the first-recharge event, and 2 also stops the recharge button from
    // navigating.
    private val mStyle by lazy {
        arguments?.getInt("extras_style", 0)
            ?: 0
    }

    private val viewModel: ProductSuitVM by lazy { getViewModel(ProductSuitVM::class.java) }

    // Reads the view model's current suit on every access rather than caching it, so the click
    // handlers and the adapter see purchase updates. It is null until updateSuitInfo has supplied
    // a value.
    private val suitData: ProdSuitBean?
        get() = viewModel.suitInfo.value

    override val layoutId: Int
        get() = R.layout.mdr_furniture_dialog_suit

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A missing or empty argument, or JSON that fails to parse, ends setup early. The observer
        // is then never attached and the dialog keeps its layout defaults.
        val suitDataStr =
            arguments?.getString("extras_arg") ?: return
        if (suitDataStr.isNullOrEmpty()) return
        val suitBean = try {
            GsonHelper.gson.fromJson(suitDataStr, ProdSuitBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return

        // The observer is attached before the parsed bean is handed to the view model at the end
        // of this method. All drawing happens here, so later suitInfo updates redraw the dialog
        // the same way.
        observe(viewModel.suitInfo) {
            mAdapter.setList(it.productList)
            // Styles 1 and 2 replace the suit name with a fixed title. Style 0 or any other value
            // shows it.item.name.
            tv_title.text =
                if (mStyle == 1 || mStyle == 2) "首充免费领取套装" else it.name
            tv_suit_cost.text = "${it.virtualCoin}"
            // A null productList prints as "null" inside the count text.
            tv_count.text = "包含${it.productList?.size}件家具"
            iv_banner.loadImageWithOptions(it.img)
            // Rarity 2 and 3 pick their own currency icons, and any other level, including null,
            // falls back to the shell icon. setBounds is needed because setCompoundDrawables draws
            // nothing for a drawable with no bounds, and 22dp sets the icon size.
            when (it.rarityLevel) {
                2 -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_balance_star)?.apply {
                            val wh = 22.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tv_suit_cost.setCompoundDrawables(drawable, null, null, null)
                }
                3 /*海星*/ -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_market_starfish)?.apply {
                            val wh = 22.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tv_suit_cost.setCompoundDrawables(drawable, null, null, null)
                }
                else -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_market_shell)?.apply {
                            val wh = 22.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tv_suit_cost.setCompoundDrawables(drawable, null, null, null)
                }
            }

            // A first-recharge reward hides all pricing. It shows either the cancel and get
            // buttons, or the claimed state once bought or finished is true.
            if (it.firstRechargeReward) {
                tv_suit_cost.makeGone()
                tv_sale_price.makeInvisible()

                if (!boolValue(it.bought) && !boolValue(it.finished)) {
                    fl_confirm.makeGone()
                    btn_cancel.makeVisible()
                    btn_recharge.makeVisible()
                    btn_recharge.text =
                        "去获得"
                } else {
                    fl_confirm.makeVisible()
                    btn_confirm.makeGone()
                    btn_cancel.makeGone()
                    btn_recharge.makeGone()

                    btn_other.makeVisible()
                    btn_other.text = "已领取"
                }
                // Reported when the dialog was opened with a non-zero style, whether or not the
                // reward is already claimed.
                if (mStyle != 0) {
                    reportEvent("JJSD0006")
                }

            } else if (boolValue(it.bought)) {
                // A suit that was already bought shows btn_other in place of the confirm button
                // and no original price.
                btn_other.makeVisible()
                btn_confirm.makeGone()
                tv_sale_price.makeInvisible()
            } else {
                // Unbought suit: on discount, the original price is shown struck through and the
                // discounted price takes the main cost field.
                btn_other.makeGone()
                btn_confirm.makeVisible()
                if (it.onDiscount) {
                    tv_sale_price.makeVisible()
                    val ssb = SpannableStringBuilder()
                    ssb.append("价格：")
                    // The span starts after the label and ends at the current length, so only the
                    // number is struck. For example, the 3-character label plus a price of 120
                    // covers indices 3 to 6.
                    var start = ssb.length
                    ssb.append(it.virtualCoin.toString())
                    ssb.setSpan(
                        StrikethroughSpan(),
                        start,
                        ssb.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tv_sale_price.text = ssb
                    tv_suit_cost.text = "${it.discountedCoin()}"
                } else {
                    tv_sale_price.makeInvisible()
                    tv_suit_cost.text = "${it.virtualCoin}"
                }
            }
        }

        // Starts the first render by giving the parsed bean to the view model, which the observer
        // above picks up.
        viewModel.updateSuitInfo(suitBean)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        btn_confirm.bindClick {
            // Does nothing until a suit with an id has reached the view model.
            val suitId = suitData?.id ?: return@bindClick
            // A first-recharge suit is not bought here. The button opens the recharge screen and
            // closes the dialog instead.
            if (suitData?.firstRechargeReward == true) {
                navigateFromFragment("/recharge/main")
                dismissDialogSafely()
                return@bindClick
            }
            // On success, the dialog switches in place to the same claimed state used for a
            // finished first-recharge reward. The failure callback ignores both of its arguments,
            // so the dialog stays as it was.
            viewModel.buySuit(
                suitId,
                {
                    // Only these views change here, and the product list is not redrawn unless the
                    // view model also posts a new suitInfo.
                    tv_sale_price.makeInvisible()
                    btn_other.makeVisible()
                    btn_other.text = "已领取"
                    btn_cancel.makeGone()
                    btn_confirm.makeGone()
                    btn_recharge.makeGone()
                    tv_suit_cost.makeGone()
                    fl_confirm.makeVisible()
                },
                { _, _ -> },
            )

        }
        btn_recharge.bindClick {
            // Style 2 only closes the dialog. Every other style opens recharge and reports the
            // event first.
            if (mStyle != 2) {
                navigateFromFragment("/recharge/main")
                reportEvent("JJSD0007")
            }
            dismiss()
        }
        btn_cancel.bindClick {
            dismiss()
        }

        // The adapter is attached here, while its data arrives from the observer set up in
        // onViewReady.
        rv_suit_products.adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // An inner class, so each row can read the dialog's suitData and hostActivity.
    private inner class SuitProductAdapter :
        BaseQuickAdapter<FurnitureBean, BaseViewHolder>(R.layout.mdr_furniture_item_suit_product) {

        /**
         * Target image size of 100dp in pixels, passed into the icon URL so a sized image is
         * requested.
         */
        private val sizeWidth by lazy {
            100.dpToPxRounded()
        }

        override fun convert(holder: BaseViewHolder, item: FurnitureBean) {
            // Owned products show the got mark and the owned label, and their price is hidden.
            val isGotten = boolValue(item.bought)
            holder.getView<ImageView>(R.id.iv_product_icon)
                .loadImageWithOptions(
                    item.product?.validIcon.imageUrlWithSize(sizeWidth)
                )
            holder.setGone(R.id.fl_got_mark, !isGotten)
            holder.setGone(R.id.tv_product_owned, !isGotten)
            holder.setText(R.id.tv_product_name, item.product?.name)
            val tvCost = holder.getView<TextView>(R.id.tv_product_cost)
            // The price is also hidden for every row when the suit's type is 2. Text is set only
            // for unowned rows, but the icon below is applied to every row.
            tvCost.isVisible = !isGotten && suitData?.type != 2
            if (!isGotten) {
                tvCost.text = "${item.product?.virtualCoin}"
            }
            // Same rarity-to-icon choice as the suit price, but at 15dp for the smaller row text.
            // A null product falls back to the shell icon.
            when (item.product?.rarityLevel) {
                2 -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_balance_star)?.apply {
                            val wh = 15.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tvCost.setCompoundDrawables(drawable, null, null, null)
                }
                3 /*海星*/ -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_market_starfish)?.apply {
                            val wh = 15.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tvCost.setCompoundDrawables(drawable, null, null, null)
                }
                else -> {
                    val drawable =
                        ContextCompat.getDrawable(hostActivity, R.drawable.ic_market_shell)?.apply {
                            val wh = 15.dpToPxRounded()
                            setBounds(0, 0, wh, wh)
                        }
                    tvCost.setCompoundDrawables(drawable, null, null, null)
                }
            }
        }

    }
}
