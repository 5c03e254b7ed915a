/*
 * Shows the treasure list footer as a RecyclerView whose cards are built from the view model's
 * productList, padded with placeholder cards so at least three slots appear. initView attaches the
 * adapter, empty layout and click handlers, and initData then subscribes to productList before
 * calling fetchProducts, so the first result is observed. Tapping a real card opens
 * PropDetailDialog, and tapping [+] on a placeholder dispatches addPropEvent with false, except
 * for visitors.
 */
package com.quanetia.xindao.treasure.townsfolk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.subscribe
import com.quanetia.ui.canClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.feature.base.ui.dialog.showSafely
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.WrapIslandPropBean
import com.ruffian.library.widget.RTextView
import kotlinx.android.synthetic.main.mdr_island_treasure_empty_precious.view.*
import kotlinx.android.synthetic.main.mdr_island_treasure_townsfolk_file_footer.view.*
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 宝物列表 - footer
 */
class PreciousFooterVC(parent: KodeinViewElement, private val isVisitor: Boolean) :
    BaseViewController(parent, R.layout.mdr_island_treasure_townsfolk_file_footer) {

    private val itemAdapter: PreciousFooterItemAdapter by lazy {
        PreciousFooterItemAdapter(isVisitor)
    }

    private val viewModel by lazy { getViewModel(IslandTownsfolkVM::class.java) }

    private fun updateEmptyView() {
        // emptyLayout exists only after setEmptyView in initView, so these lookups are null-safe.
        val tvEmpty = itemAdapter.emptyLayout?.tv_precious_empty
        val btnEmpty = itemAdapter.emptyLayout?.btn_precious_empty
        if (isVisitor) {
            tvEmpty?.setText(R.string.mdr_island_precious_empty_visitor)
            btnEmpty?.makeGone()
        } else {
            btnEmpty?.makeVisible()
            tvEmpty?.setText(R.string.mdr_island_precious_empty)
            // The listener is replaced each time the list becomes empty, so only one is ever
            // attached.
            btnEmpty?.setOnClickListener {
                viewModel.addPropEvent.dispatch(false)
            }
        }
    }

    override fun initView() {
        super.initView()
        rootView.rv_precious.adapter = itemAdapter
        // The adapter shows this layout whenever its list is null or empty.
        itemAdapter.setEmptyView(R.layout.mdr_island_treasure_empty_precious)
        itemAdapter.addChildClickViewIds(R.id.btn_add)
        // Visitors are ignored here because their [+] button is only made transparent, not
        // removed, so it can still receive taps.
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isVisitor) return@setOnItemChildClickListener
            (adapter.getItem(position) as? WrapIslandPropBean)?.let { bean ->
                if (bean.isHolder && view.id == R.id.btn_add) {
                    viewModel.addPropEvent.dispatch(false)
                }
            }
        }
        itemAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? WrapIslandPropBean)?.let { bean ->
                if (this@PreciousFooterVC.canClick() && bean.isHolder.not()) {
                    val bundle = Bundle().apply {
                        putBoolean("extras_arg", isVisitor)
                        // PropDetailDialog receives the item as JSON under "extras_data" and the
                        // visitor flag under "extras_arg".
                        putString("extras_data", GsonHelper.toJson(bean.data))
                    }
                    PropDetailDialog().apply {
                        arguments = bundle
                    }.showSafely(childFragmentManager)
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        subscribe(viewModel.productList) {
            if (it.isNullOrEmpty()) {
                // 没有任何数据
                updateEmptyView()
                // A null list clears all cards so the empty layout appears.
                itemAdapter.setList(null)
            } else {
                val list = mutableListOf<WrapIslandPropBean>()
                it.forEach { prod ->
                    list += WrapIslandPropBean(false, prod)
                }

                // 不足3个时用占位卡片补齐，占位卡片显示[+]
                val lack = 3 - list.size
                // With two products, lack is 1 and one placeholder is appended; with three or
                // more, lack is zero or negative and nothing is added.
                if (lack > 0) {
                    repeat(lack) {
                        list += WrapIslandPropBean(true, null)
                    }
                }
                itemAdapter.setList(list)
            }
        }

        // 获取物品列表
        viewModel.fetchProducts()
    }

    private class PreciousFooterItemAdapter(
        private val visitorMode: Boolean,
    ) :
        BaseQuickAdapter<WrapIslandPropBean, BaseViewHolder>(
            R.layout.mdr_island_treasure_item_precious,
        ) {

        override fun convert(holder: BaseViewHolder, item: WrapIslandPropBean) {
            val btnAdd = holder.getView<View>(R.id.btn_add)
            val ivImg = holder.getView<ImageView>(R.id.iv_icon)
            val tvName = holder.getView<TextView>(R.id.tv_precious_name)
            val tvGrade = holder.getView<RTextView>(R.id.tv_precious_level)

            btnAdd.visibility = if (item.isHolder) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 游客模式，则隐藏[+]
            btnAdd.alpha = if (visitorMode) 0f else 1f

            // Placeholders hide the image, name and grade, leaving only the [+] slot.
            val visibility = if (item.isHolder) {
                View.GONE
            } else {
                View.VISIBLE
            }
            ivImg.visibility = visibility
            tvName.visibility = visibility
            tvGrade.visibility = visibility
            if (item.isHolder.not()) {
                ivImg.loadImage(
                    item.data?.img.resizeImageUrl(IslandProdBean.iconSize)
                )

                tvName.text = item.data?.name
                tvGrade.text = item.data?.grade
                // A missing levelColor falls back to 0 as the background color.
                tvGrade.helper.setBackgroundColorNormal(item.data?.levelColor ?: 0)
            }
        }
    }
}
