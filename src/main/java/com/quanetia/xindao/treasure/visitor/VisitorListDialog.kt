/*
 * Lists my island's visitors in the shared list layout, each with a nickname and a formatted visit
 * time. The adapter is filled from VisitorListVM's visitors store. loadVisitors is called after
 * the observer is in place. Tapping a row opens that visitor's island through UserRouter.
 */
package com.quanetia.xindao.treasure.visitor

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.DateFormatter
import com.quanetia.xindao.entity.island.VisitorBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.treasure.R

/** My island's visitors, latest first; a tap visits the visitor's island back. */
class VisitorListDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_list

    private val visitorVM by lazy { getViewModel(VisitorListVM::class.java) }

    private val listAdapter = object : BaseQuickAdapter<VisitorBean, BaseViewHolder>(R.layout.mdr_island_treasure_item_list) {
        override fun convert(holder: BaseViewHolder, item: VisitorBean) {
            holder.setText(R.id.tv_item_name, item.nickName)
            // The visit time goes through DateFormatter.formatTime before it is shown.
            holder.setText(R.id.tv_item_value, DateFormatter.formatTime(item.time))
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_list_title).text = "访客"
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        // The tapped position's item is read back from the adapter, so the uuid always matches the
        // row as currently listed.
        listAdapter.setOnItemClickListener { _, _, position -> UserRouter.visitIsland(listAdapter.getItem(position).uuid) }
        // Each emission replaces the whole list.
        observe(visitorVM.visitors) { listAdapter.setList(it) }
        visitorVM.loadVisitors()
    }
}
