/*
 * Lists the day's missions from DailyTaskVM. Each row's receive button is registered as a child
 * click view and asks DailyTaskInitProvider to receive the reward; a success refetches the list
 * with initData(false). TaskAdapter derives the button's label and enabled state from finished and
 * rewarded, and rebuilds each row's reward icons.
 */
package com.quanetia.xindao.dailytask

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.dailytask.widget.RewardItemView
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * The daily task page: the day's missions, each with its rewards; a finished mission's reward is
 * received here.
 */
@Route(path = "/daily_task/main")
class DailyTaskAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(DailyTaskVM::class.java) }

    private val taskProvider by lazy {
        // Resolved through the router on the first receive; inside it, type -99 goes to the
        // comment reward call.
        ARouter.getInstance().build("/daily_task/init").navigation() as DailyTaskInitProvider
    }

    private val adapter = TaskAdapter()

    override val layoutId: Int
        get() = R.layout.mdr_dailytask_act_main

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_task).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val task = adapter.getItem(position)
            // Only a finished mission whose reward is still waiting can be received.
            if (task.finished == 1 && task.rewarded != 1) {
                // The callback runs after the reward is handled, so the list refreshes with the
                // new rewarded state.
                taskProvider.receiveReward(task.type) { viewModel.initData(false) }
            }
        }
        // Without this registration the child click listener is not called for btn_receive.
        adapter.addChildClickViewIds(R.id.btn_receive)
        observe(this, viewModel.taskList) { adapter.setList(it) }
    }

    override fun initData() {
        super.initData()
        viewModel.initData()
    }

    private class TaskAdapter : BaseQuickAdapter<MissionInfoBean, BaseViewHolder>(R.layout.mdr_dailytask_item_task) {

        override fun convert(holder: BaseViewHolder, item: MissionInfoBean) {
            holder.setText(R.id.tv_task_title, item.title)
            holder.setText(R.id.tv_task_desc, item.document)
            holder.getView<TextView>(R.id.btn_receive).apply {
                // rewarded is checked first. finished = 1 and rewarded = 1 gives "已领取"; finished =
                // 1 and rewarded = 0 gives "领取" with the button enabled; anything else gives
                // "未完成".
                text = when {
                    item.rewarded == 1 -> "已领取"
                    item.finished == 1 -> "领取"
                    else -> "未完成"
                }
                isEnabled = item.finished == 1 && item.rewarded != 1
            }
            val rewards = holder.getView<LinearLayout>(R.id.ll_task_rewards)
            // Rows are recycled, so the old reward views are cleared before one is added for each
            // non-null reward, from zero to two in all.
            rewards.removeAllViews()
            listOfNotNull(item.itemReward, item.shellReward).forEach {
                rewards.addView(RewardItemView(context).apply { bind(it, dpToPxRounded(60), true) })
            }
        }
    }
}
