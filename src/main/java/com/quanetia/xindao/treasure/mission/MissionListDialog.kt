/*
 * Shows the island's missions in a list dialog. MissionVM's listStore feeds a quick adapter, and
 * initView asks for the data with initData only after the observer is in place. Each row shows a
 * task's name and either 已完成 or the love score the task still gives.
 */
package com.quanetia.xindao.treasure.mission

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.island.TaskInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.treasure.R

/** The island's missions: each task, the love score it gives and whether it is done ([MissionVM]). */
class MissionListDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_list

    private val missionVM by lazy { getViewModel(MissionVM::class.java) }

    private val listAdapter = object : BaseQuickAdapter<TaskInfoBean, BaseViewHolder>(R.layout.mdr_island_treasure_item_list) {
        override fun convert(holder: BaseViewHolder, item: TaskInfoBean) {
            holder.setText(R.id.tv_item_name, item.name)
            // A status of 1 means the task is done. Any other status shows a plus sign and the
            // score, for example loveScore 5 gives "+5" and a null score gives "+0".
            holder.setText(R.id.tv_item_value, if (item.status == 1) "已完成" else "+${item.loveScore ?: 0}")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        view.findViewById<android.widget.TextView>(R.id.tv_list_title).text = "小岛任务"
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        // setList replaces the whole list each time the store emits.
        observe(missionVM.listStore) { listAdapter.setList(it) }
        missionVM.initData()
    }
}
