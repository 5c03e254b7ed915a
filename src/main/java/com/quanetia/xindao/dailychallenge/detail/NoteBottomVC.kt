/*
 * Drives the bottom start button of a daily challenge detail screen from the NoteDetailVM
 * sub-detail and the selfChallenge state. Each click first updates whether the diary button is
 * visible. It then either shows guidance or an info dialog, or acts on today's check-in. That
 * means a toast if today is already signed, navigation to the next day's entry for share-type
 * challenges, or opening the diary and then the mood editor.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quanetia.ui.clickWithTrigger
import com.quanetia.util.ToastUtil
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.dialog.ChallengeInfoDialog
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.route.path.ChallengeRouter
import com.quanetia.xindao.route.path.MoodRouter

class NoteBottomVC(parent: ViewModelHost, viewModel: NoteDetailVM) : DailyBottomVC(parent, viewModel) {
    private fun getNoteViewModel() = viewModel as NoteDetailVM
    private fun showGuideOrDiary() {
        // Reached when no challenge is ongoing or the ongoing one is a different challenge. An
        // ongoing other challenge gets its guide text as a toast; otherwise the sub-detail is
        // passed as JSON to ChallengeInfoDialog.
        if (selfChallenge.value?.onGoing == true) {
            ToastUtil.showToast(selfChallenge.value?.guideText)
        } else {
            val detailStr = JsonUtils.toJson(viewModel.challengeSubDetail.value)
            if (detailStr.isNotEmpty()) {
                val dialog = ChallengeInfoDialog()
                dialog.arguments = Bundle().apply {
                    putString("extras_arg", detailStr)
                }
                DialogUtils.show(dialog, parentElement)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        rootView.findViewById<Button>(R.id.btn_start).clickWithTrigger {
            // Clicks made before the sub-detail has loaded do nothing.
            val detail = getNoteViewModel().challengeSubDetail.value ?: return@clickWithTrigger
            val onGoing = selfChallenge.value?.onGoing == true
            // Checks whether the ongoing challenge is the one shown on this screen.
            val isTryId = selfChallenge.value?.info?.id == detail.id
            // 已加入挑战时显示日记按钮
            rootView.findViewById<Button>(R.id.btn_diary).visibility =
                if (!detail.userChallengeInfo?.id.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (!onGoing || !isTryId) {
                showGuideOrDiary()
                return@clickWithTrigger
            }
            val ccv = selfChallenge.value
            val isShare = detail.type == 3
            val hasSigned = ccv?.detail?.daySigned
            if (hasSigned == true) {
                ToastUtil.showToast("今天打卡完成，明天继续加油吧")
            } else if (isShare) {
                val challengedDays = ccv?.info?.userChallengeInfo?.challengedDays ?: 0
                // Picks the next unsigned day: with 2 days done, this is the entry with dayNo 3;
                // if no entry matches, an empty id is passed.
                val currentDay = getNoteViewModel().dailyList.value?.find{
                    it.dayNo == challengedDays + 1
                }
                ChallengeRouter.navigate(getNoteViewModel().challengeId ?: "", ccv?.info?.userChallengeInfo?.id, currentDay?.id ?: "")
            } else {
                MoodRouter.toDiary(parentElement) {
                    MoodRouter.openMood(type = 1, context = parentElement)
                }
            }
        }
    }
}
