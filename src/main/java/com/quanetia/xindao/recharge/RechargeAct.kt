/*
 * Drives the recharge screen. The currency tabs set packageStore in RechargeVM; its observer
 * highlights a tab and asks RechargeSkuVM for that currency's skus, while PayOptionVM supplies the
 * pay channels. The chosen sku lives in RechargeVM and the chosen channel in this activity, and
 * both adapters mark a row by comparing identity with them. Paying checks both choices and lets
 * RechargeVM create the order; when payOrder fires, RechargePayAct starts with the order as JSON.
 */
package com.quanetia.xindao.recharge

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.recharge.PayChannelBean
import com.quanetia.xindao.entity.recharge.RechargeSkuBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 充值页: the balance card, the skus of the chosen currency, the pay channels and the guide. Paying
 * creates the order and hands it to [RechargePayAct], which talks to the pay SDK.
 */
@Route(path = "/recharge/main")
class RechargeAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_recharge_act_main

    private val viewModel by lazy { getViewModel(RechargeVM::class.java) }
    private val skuVM by lazy { getViewModel(RechargeSkuVM::class.java) }
    private val payOptionVM by lazy { getViewModel(PayOptionVM::class.java) }

    /**
     * Unlike the sku, this is kept only here. It is set to the first channel when the list arrives
     * and nothing is chosen yet.
     */
    private var payChannel: PayChannelBean? = null

    private val skuAdapter = object : BaseQuickAdapter<RechargeSkuBean, BaseViewHolder>(R.layout.mdr_recharge_item_sku) {
        override fun convert(holder: BaseViewHolder, item: RechargeSkuBean) {
            holder.setText(R.id.tv_amount, "${item.amount}")
            holder.setText(R.id.tv_price, "¥${item.price}")
            // This compares identity, not equality: if setList brings new instances, no row shows
            // as selected until the user taps again.
            holder.itemView.isSelected = item === viewModel.selectedSku
        }
    }

    private val channelAdapter = object : BaseQuickAdapter<PayChannelBean, BaseViewHolder>(R.layout.mdr_recharge_item_channel) {
        override fun convert(holder: BaseViewHolder, item: PayChannelBean) {
            holder.setText(R.id.tv_channel, item.name)
            holder.itemView.isSelected = item === payChannel
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        BalanceVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_balance))
        RechargeGuideVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_guide))
        findViewById<TextView>(R.id.tv_tab_shell).setOnClickListener { viewModel.changePackage(1) }
        findViewById<TextView>(R.id.tv_tab_starfish).setOnClickListener { viewModel.changePackage(3) }
        findViewById<RecyclerView>(R.id.rv_sku).apply {
            layoutManager = LinearLayoutManager(this@RechargeAct)
            adapter = skuAdapter
        }
        findViewById<RecyclerView>(R.id.rv_channel).apply {
            layoutManager = LinearLayoutManager(this@RechargeAct)
            adapter = channelAdapter
        }
        skuAdapter.setOnItemClickListener { _, _, position ->
            viewModel.selectedSku = skuAdapter.getItem(position)
            // Rebinds every row so the previous choice loses its highlight.
            skuAdapter.notifyDataSetChanged()
        }
        channelAdapter.setOnItemClickListener { _, _, position ->
            payChannel = channelAdapter.getItem(position)
            channelAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.btn_pay).setOnClickListener { pay() }
    }

    override fun initData() {
        observe(viewModel.packageStore) {
            // Any value other than 3 counts as shells.
            findViewById<TextView>(R.id.tv_tab_shell).isSelected = it != 3
            findViewById<TextView>(R.id.tv_tab_starfish).isSelected = it == 3
            skuVM.changeSkuType(it)
        }
        observe(skuVM.skuList) { skuAdapter.setList(it) }
        observe(payOptionVM.channelList) {
            // A later list keeps the channel already chosen, even if that object came from the old
            // list.
            if (payChannel == null) payChannel = it.firstOrNull()
            channelAdapter.setList(it)
        }
        observe(viewModel.payOrder) {
            startActivity(Intent(this, RechargePayAct::class.java).putExtra("extras_arg", it.toJson()))
        }
        // With extras_type absent or 1, this leaves packageStore unchanged, because changePackage
        // only updates on a different value. Type 3 switches to starfish and clears the sku.
        viewModel.changePackage(intent.getIntExtra("extras_type", 1))
        payOptionVM.loadPayChannels()
    }

    private fun pay() {
        // A local copy, so that channel is smart-cast in the else branch.
        val channel = payChannel
        when {
            // The sku is checked first, so the check inside createOrder cannot fail here, and its
            // Boolean result goes unused.
            viewModel.selectedSku == null -> ToastUtils.showText("请选择充值金额")
            channel == null -> ToastUtils.showText("请选择支付方式")
            else -> viewModel.createOrder(channel.type)
        }
    }
}
