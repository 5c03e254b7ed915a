/*
 * Shows a dialog that lists the daily tasks. Once the view is inflated, a RecyclerView gets a
 * TaskAdapter, the adapter is fed from the view model's task list, and the view model is then
 * asked to load. Each row shows a task's title, its text and a status label.
 */
package com.quanetia.xindao.editor.dailytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailytask.DailyTaskVM
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.entity.mission.MissionInfoBean

/** 每日任务弹窗：容器页上查看今天的任务与完成情况（任务列表来自 [DailyTaskVM]） */
class DailyTaskDialog : DialogFragment() {

    companion object {
        /**
         * The tag "DailyTaskDialog" names the fragment in the manager's transaction.
         */
        fun show(manager: FragmentManager) = DailyTaskDialog().show(manager, "DailyTaskDialog")
    }

    /**
     * Scoped to this dialog fragment, so each dialog instance has its own DailyTaskVM. It is lazy,
     * so it is first created in onViewCreated.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(DailyTaskVM::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mdr_dailytask_act_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TaskAdapter()
        view.findViewById<RecyclerView>(R.id.rv_task).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // The observer is registered with the view's lifecycle owner, not the fragment's, and is
        // set up before initData asks for the list.
        viewLifecycleOwner.observe(viewModel.taskList) { adapter.setList(it) }
        viewModel.initData()
    }

    private class TaskAdapter : BaseQuickAdapter<MissionInfoBean, BaseViewHolder>(R.layout.mdr_dailytask_item_task) {
        override fun convert(holder: BaseViewHolder, item: MissionInfoBean) {
            holder.setText(R.id.tv_task_title, item.title)
            holder.setText(R.id.tv_task_desc, item.document)
            holder.setText(
                R.id.btn_receive, when {
                    // The rewarded flag is checked first. A task with rewarded 1 and finished 1
                    // shows 已领取, finished 1 with rewarded 0 shows 已完成, and any other values show
                    // 未完成.
                    item.rewarded == 1 -> "已领取"
                    item.finished == 1 -> "已完成"
                    else -> "未完成"
                }
            )
        }
    }
}
