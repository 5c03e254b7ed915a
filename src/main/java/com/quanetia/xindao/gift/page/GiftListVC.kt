package com.quanetia.xindao.gift.page

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.formatTime
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.gift.MultiGiftBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.gift.GiftInfoDialog
import com.quanetia.xindao.gift.R

/**
 * One page of the gift list: the gifts received (type 1) or sent (type 2), paged by [GiftListVM];
 * a tap on a gift opens its detail, on an egg not yet taken accepts it.
 */
class GiftListVC(parent: KodeinViewElement, private val type: Int) :
    BaseViewController(parent, R.layout.mdr_gift_vc_list) {

    // Each page keeps its own list, so the view model is keyed by the page type.
    private val viewModel by lazy {
        ViewModelProvider(rootActivity).get("gift_list_$type", GiftListVM::class.java).apply { setType(type) }
    }

    private val adapter by lazy { GiftAdapter() }

    override fun initViews() {
        rootView.findViewById<RecyclerView>(R.id.rv_gift).adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter.getItem(position)) }
    }

    override fun observeViewModel() {
        observe(viewModel.list) { adapter.setList(it) }
        bindLoadMoreState(adapter, viewModel)
    }

    override fun bindData() {
        viewModel.initData(true)
    }

    private fun onItemClick(item: MultiGiftBean) {
        val gift = item.gift
        val egg = item.egg
        if (gift != null) {
            viewModel.receiveGift(gift) { detail ->
                if (detail == null) {
                    ToastUtils.showToast("礼物已失效")
                } else {
                    GiftInfoDialog().apply {
                        arguments = Bundle().apply { putString("extras_arg", GsonHelper.toJson(detail)) }
                    }.showDialog(rootActivity)
                }
                adapter.notifyDataSetChanged()
            }
        } else if (egg != null && type == 1 && egg.accept != 1) {
            viewModel.receiveEgg(egg) {
                ToastUtils.showToast(if (it == null) "彩蛋已失效" else "已收下彩蛋")
                adapter.notifyDataSetChanged()
            }
        }
    }

    private inner class GiftAdapter :
        BaseQuickAdapter<MultiGiftBean, BaseViewHolder>(R.layout.mdr_gift_item_list), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: MultiGiftBean) {
            val gift = item.gift
            // The other side of the gift: its sender on the received page, its receiver on the sent one.
            val user = if (type == 1) gift?.sender else gift?.receiver
            holder.setText(R.id.tv_name, user?.nickName ?: item.egg?.name.orEmpty())
            holder.setText(R.id.tv_desc, gift?.greetingText ?: gift?.desc.orEmpty())
            holder.setText(R.id.tv_time, item.sortTime?.let { formatTime(it, "yyyy-MM-dd") }.orEmpty())
        }
    }
}
