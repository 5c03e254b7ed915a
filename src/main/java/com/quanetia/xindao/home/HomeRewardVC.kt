/*
 * Drives the home-screen task panel, showing up to three daily reward tasks with a progress bar
 * and a completed count. onCreated subscribes to the daily task list, so each new list redraws the
 * rows, the bar width, the "all done" badge and the count text. show() clears the home reward
 * notice, asks the view model to reload the tasks so that the subscription redraws, then animates
 * the panel in.
 */
package com.quanetia.xindao.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quanetia.animator.animateShow
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.onStaySafe
import com.quanetia.cookielib.visible
import com.quanetia.widgets.rounded.RoundedImageView
import com.quanetia.xindao.entity.reward.RewardTaskBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.editor.dailytask.DailyTaskDialog
import com.quanetia.xindao.editor.dailytask.DailyTaskViewModel
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.ui.home.HomeAct

import common.view.ext.longClick

import org.kodein.di.instance

/**
 * Des: 任务面板
 */
class HomeRewardVC(owner: HomeAct) : BaseViewController(owner, R.layout.mdr_home_include_reward) {

    private val dailyViewModel by lazy { getViewModel(DailyTaskViewModel::class.java) }
    private val homeViewModel: HomeViewModel by instance()


    /**
     * Row containers, matched by index to the first three list entries; taskViewName and
     * taskViewText use the same indices.
     */
    private val taskView = arrayOf<LinearLayout>(
        root.findViewById(R.id.reward_0),
        root.findViewById(R.id.reward_1),
        root.findViewById(R.id.reward_2)
    )

    private val taskViewName = arrayOf<TextView>(
        root.findViewById(R.id.reward_0_name),
        root.findViewById(R.id.reward_1_name),
        root.findViewById(R.id.reward_2_name)
    )

    private val taskViewText = arrayOf<TextView>(
        root.findViewById(R.id.reward_0_text),
        root.findViewById(R.id.reward_1_text),
        root.findViewById(R.id.reward_2_text)
    )

    @SuppressLint("SetTextI18n")
    override fun onCreated() {
        super.onCreated()
        // On each list, rows past list.size are hidden and entries past the third are ignored;
        // finishTask sums finishedTask over the shown entries.
        onStaySafe(dailyViewModel.dailyTasks) { list: List<RewardTaskBean> ->
            var finishTask = 0//完成任务个数
            taskView.forEachIndexed { index, linearLayout ->
                if (list.size > index) {
                    linearLayout.visible()

                    taskViewName.get(index).text = list[index].name
                    // Each task is shown as out of one.
                    taskViewText.get(index).text =
                        list[index].finishedTask.toString() + "/1"
                    finishTask += list[index].finishedTask
                } else {
                    linearLayout.gone()
                }
            }
            val rewardLine = root.findViewById<RoundedImageView>(R.id.reward_line)
            val layoutParams = rewardLine.layoutParams as ConstraintLayout.LayoutParams
            val rewardLineBg = root.findViewById<RoundedImageView>(R.id.reward_line_bg)
            // Integer math, multiplying before dividing so the result is not cut to zero; a
            // 300-pixel background with finishTask 2 gives 300 * 2 / 3 = 200. If the background is
            // not laid out yet, its width is 0 and so is the bar.
            layoutParams.width = rewardLineBg.width * finishTask / 3
            rewardLine.layoutParams = layoutParams

            val finishAll = root.findViewById<ImageView>(R.id.finish_all)
            // The badge shows only when the sum is exactly 3.
            finishAll.visibility = if (finishTask == 3) View.VISIBLE else View.GONE
            val numText = root.findViewById<TextView>(R.id.reward_num)
            numText.text = "($finishTask/3)"
        }
        // A long press opens the task dialog and records a tracking event.
        root.findViewById<View>(R.id.show_detail).longClick {
            DailyTaskDialog.show(activity.supportFragmentManager)
            trackEvent("ZY0016")
        }
    }

    override fun show() {
        super.show()
        // Clears the reward notice flag once the panel is shown.
        homeViewModel.rewardNotice.update(false)
        // Reloading updates the list (dailyTasks) the observer in onCreate redraws.
        dailyViewModel.getDailyTasks()
        root.animateShow()
    }

}
