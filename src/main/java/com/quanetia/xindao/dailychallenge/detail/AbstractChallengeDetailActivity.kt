/*
 * Base activity for challenge detail screens that chooses which dialog to open from the launching
 * intent's "extras_style" and, for sign results, from a ChallengeSignResult serialized as JSON in
 * "extras_append". Subclasses call showStyleDialog with the loaded detail and handleSignSuccess
 * after a successful sign. Both route through private helpers that find the current day's entry in
 * viewModel.detailResp by challengedDays. Dialogs are chained with dismiss listeners, so a reward
 * dialog comes first and the daily dialog opens only after it closes. Completion is posted on
 * appViewModel.challengeEvent as Triple(2, detail id, user challenge id).
 */
package com.quanetia.xindao.dailychallenge.detail

import android.os.Bundle
import app.appViewModel
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.alarm.AlarmToggleDialog
import com.quanetia.xindao.dailychallenge.dialog.AbsentDialogFragment
import com.quanetia.xindao.dailychallenge.dialog.FailTextDialogFragment
import com.quanetia.xindao.dailychallenge.dialog.RewardDialogFragment
import com.quanetia.xindao.dailychallenge.dialog.SignResultDialogFragment
import com.quanetia.xindao.dailychallenge.dialog.SuccessTextDialogFragment
import com.quanetia.xindao.dailychallenge.showChallengeAbilityDialog
import com.quanetia.xindao.dailychallenge.showChallengeResultDialog
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeSignResult
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.util.logEvent

abstract class AbstractChallengeDetailActivity: BaseActivity() {

    /**
     * Fetched on first access rather than at construction, so subclasses can use it once the
     * activity is running.
     */
    protected val viewModel : NoteDetailVM by lazy { getViewModel(NoteDetailVM::class.java) }

    /**
     * 签到弹窗，按已挑战天数取当日详情
     */
    private fun showSignDialog(detail: ChallengeSubDetail, signResult: ChallengeSignResult?, cycle: Int) {
        // challengedDays 3 picks detailList[2], and a missing challengedDays counts as 1, which
        // picks index 0. A null list or an out-of-range index gives an empty id.
        val detailId = viewModel.detailResp?.detailList?.run {
            val challengedDays = detail.userChallengeInfo?.challengedDays ?: 1
            getOrNull(challengedDays - 1)?.id.orEmpty()
        }.orEmpty()
        supportFragmentManager.showChallengeAbilityDialog(
            ChallengeDailyInfo(
                id = detailId,
                title = detail.title,
                challengedDays = detail.userChallengeInfo?.challengedDays ?: 1,
                showTime = System.currentTimeMillis(),
            ),
            cycle = cycle,
            result = GsonHelper.toJson(signResult),
        )
    }

    /**
     * 达标弹窗
     */
    private fun showDailyMark(detail: ChallengeSubDetail, signResult: ChallengeSignResult?, complete: Boolean = false, cycle : Int? = null) {
        // Same day lookup as showSignDialog, but it keeps the whole entry so userDetailInfo can be
        // passed on. It is null when the list is missing or the index is out of range.
        val info = viewModel.detailResp?.detailList?.run {
            val challengedDays = detail.userChallengeInfo?.challengedDays ?: 1
            getOrNull(challengedDays - 1)
        }
        // first is always true from this helper, and a null cycle is sent as 0.
        supportFragmentManager.showChallengeResultDialog(
            ChallengeDailyInfo(
                id = info?.id.orEmpty(),
                userDetailInfo = info?.userDetailInfo,
                title = detail.title,
                challengedDays = detail.userChallengeInfo?.challengedDays ?: 1,
                showTime = System.currentTimeMillis(),
            ),
            result = GsonHelper.toJson(signResult),
            first = true,
            complete = complete,
            cycle = cycle ?: 0,
        )
    }

    /**
     * 按 extras_style 展示对应弹窗
     */
    protected open fun showStyleDialog(detail: ChallengeSubDetail?) {
        // With no detail, no dialog is shown.
        detail ?: return
        // A missing extra reads as 0 and falls to the else branch.
        when (intent.getIntExtra("extras_style", 0)) {
            // 挑战未进行中时展示挑战文案
            4 -> {
                // A null challenge or null onGoing also counts as not ongoing.
                if (viewModel.moodChallenge.value?.onGoing != true) {
                    val failText = GsonHelper.toJson(viewModel.moodText.value)
                    // The dialog opens only when serialization produced some text.
                    if (failText.isNotEmpty()) {
                        FailTextDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("extras_arg", failText)
                            }
                        }.showDialog(this)
                    }
                }
            }
            // 提醒设置弹窗
            3 -> {
                val dialog = AlarmToggleDialog(getHostActivity())
                dialog.show()
            }
            // 签到结果弹窗
            1 -> {
                // 只显示一次签到弹窗
                intent.putExtra("extras_style", 0)
                // Because putExtra changes this activity's own intent, later calls to
                // showStyleDialog read 0 and take the else branch.
                showSignResultDialog(detail = detail)
            }
            // 状态 3 时展示缺席次数弹窗，关闭后发送失败事件
            else -> {
                // Other statuses show nothing here.
                if (detail.userChallengeInfo?.status == 3) {
                    val absentTime = detail.absentTimes ?: 0
                    AbsentDialogFragment().apply {
                        arguments = Bundle().apply {
                            putInt("extras_arg", absentTime)
                        }
                        addDismissListener {
                            // The posted pair is (true, failText), and a null failText is sent as
                            // an empty string.
                            viewModel.failEvent.post(true to (detail.failText ?: ""))
                        }
                        showDialog(this@AbstractChallengeDetailActivity)
                    }
                }
            }
        }
    }

    /**
     * 签到结果弹窗
     */
    private fun showSignResultDialog(detail: ChallengeSubDetail) {
        // A missing or malformed extras_append leaves signResult null, so the text dialogs below
        // get a null text.
        val signResult = try {
            GsonHelper.getGson().fromJson(intent.getStringExtra("extras_append"), ChallengeSignResult::class.java)
        } catch (e: Exception) {
            null
        }
        // Only status 1 (signed) and status 2 (completed) show a dialog.
        when (detail.userChallengeInfo?.status) {
            1 -> {
                // With no success image, the plain sign dialog shows the day count; otherwise the
                // result dialog opens as not complete.
                if (signResult?.successImg.isNullOrEmpty()){
                    SignResultDialogFragment().apply {
                        arguments = Bundle().apply {
                            putInt("extras_arg", detail.userChallengeInfo?.challengedDays ?: 0)
                            putString("extras_data", signResult?.successText)
                        }
                    }.showDialog(this)
                }else
                    showDailyMark(detail, signResult)
                // Only types 1 and 3 log an event.
                when (detail.type) {
                    1->logEvent("DK0048")
                    3->logEvent("DK0046")
                }
            }
            2 -> {
                // A null cycleNum counts as 0, so both 0 and 1 mean the first cycle; type 3 never
                // gets the reward.
                if (detail.type != 3 && (detail.userChallengeInfo?.cycleNum
                        ?: 0) <= 1
                ) {
                    // 仅首个周期展示奖励弹窗
                    RewardDialogFragment().apply {
                        arguments = Bundle().apply {
                            putInt("extras_arg", detail.userChallengeInfo?.challengedDays ?: 0)
                            putString("extras_data", detail.successRewardImg)
                        }
                        // The success dialog opens only after the reward closes, with cycle fixed
                        // at 1 because this path is first-cycle only.
                        addDismissListener {
                            if (signResult?.successImg.isNullOrEmpty()){
                                SuccessTextDialogFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("extras_data", signResult?.successText)
                                    }
                                }.showDialog(this@AbstractChallengeDetailActivity)
                            }else
                                showDailyMark(detail, signResult, true, 1)
                        }
                    }.showDialog(this)
                } else {
                    if (signResult?.successImg.isNullOrEmpty()){
                        SuccessTextDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("extras_data", signResult?.successText)
                            }
                        }.showDialog(this)
                    }else
                        showDailyMark(detail, signResult, true, detail.userChallengeInfo?.cycleNum)
                }
                // Posted right away, without waiting for any dialog to close.
                appViewModel.challengeEvent.post(Triple(2, detail.id, detail.userChallengeInfo?.id))
            }
        }
    }

    /**
     * 挑战成功处理
     */
    protected fun handleSignSuccess(detail: ChallengeSubDetail, signResult: ChallengeSignResult?) {
        // Unlike the status-2 path, this also needs a non-empty successRewardImg before it shows
        // the reward.
        if (detail.type != 3 && (detail.userChallengeInfo?.cycleNum
                ?: 0) <= 1 && !detail.successRewardImg.isNullOrEmpty()
        ) {
            // 仅首个周期展示奖励弹窗
            RewardDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("extras_data", detail.successRewardImg)
                    }
                    addDismissListener {
                        // cycle is 1 because the reward path is limited to the first cycle.
                        showSignDialog(detail, signResult,1)
                    }
                }.showDialog(this)
        } else {
            // A null cycleNum is passed as 1.
            showSignDialog(detail, signResult,detail.userChallengeInfo?.cycleNum ?: 1)
        }
        appViewModel.challengeEvent.post(Triple(2, detail.id, detail.userChallengeInfo?.id))
    }

}
