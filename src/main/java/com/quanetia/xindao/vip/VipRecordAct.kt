/*
 * Shows the membership order records. initView sets up the back button and a vertical list, and
 * initData binds the list to VipRecordVM's orders before asking it to load them, so the loaded
 * orders reach the adapter.
 */
package com.quanetia.xindao.vip

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.vip.VipOrderBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.vip.record.VipRecordVM

/**
 * 会员开通记录: the membership orders that [VipRecordVM] loads.
 */
@Route(path = "/vip/record")
class VipRecordAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_vip_act_record

    private val viewModel by lazy { getViewModel(VipRecordVM::class.java) }

    /**
     * One row per order: its name, the price after a yuan sign (a price of 30 shows "¥30") and the
     * creation time as stored.
     */
    private val recordAdapter = object : BaseQuickAdapter<VipOrderBean, BaseViewHolder>(R.layout.mdr_vip_item_record) {
        override fun convert(holder: BaseViewHolder, item: VipOrderBean) {
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_price, "¥${item.price}")
            holder.setText(R.id.tv_time, item.createTime)
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_record).apply {
            layoutManager = LinearLayoutManager(this@VipRecordAct)
            adapter = recordAdapter
        }
    }

    override fun initData() {
        // Each update replaces the whole list rather than appending to it.
        observe(viewModel.list) { recordAdapter.setList(it) }
        viewModel.loadOrders(true)
    }
}
