/*
 * Bottom controls for a note challenge detail page, driven by the start button. The button
 * compares the user's ongoing challenge in selfChallenge3 with the view model's loaded sub detail.
 * If they match, it either toasts that today is done, opens the next habit day, or checks login
 * and opens the home tab. Otherwise it falls back to the guide toast or a failure dialog. The
 * vViewModel cast relies on the constructor always receiving a NoteDetailVM.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quanetia.ui.click
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.dailychallenge.dialog.FailTextDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class NoteBottomVC(parent: KodeinViewElement, viewModel: NoteDetailVM) :
    DailyBottomVC(parent, viewModel) {

    /**
     * Casts the shared challengeVm; this cannot fail because the constructor only accepts a
     * NoteDetailVM.
     */
    private val vViewModel
        get() = challengeVm as NoteDetailVM

    // Shows the guide text while the challenge is ongoing, otherwise a dialog built from the sub detail JSON
    private fun showTodayGuide() {
        if (selfChallenge3.value?.onGoing == true) {
            ToastUtils.showText(selfChallenge3.value?.guideText)
        } else {
            val json = GsonHelper.toJson(challengeVm.subDetail.value)
            if (json.isNotEmpty()) {
                val dialog = FailTextDialogFragment()
                dialog.arguments = Bundle().apply {
                    // The whole sub detail travels to the dialog as one JSON string under this
                    // key.
                    putString("extras_arg", json)
                }
                dialog.showDialog(context)
            }
        }
    }

    override fun bindViews() {
        super.bindViews()
        root.findViewById<Button>(R.id.btn_start).click {
            // Taps do nothing until the sub detail has loaded.
            val subDetail = vViewModel.subDetail.value ?: return@click
            val userChallenge3 = selfChallenge3.value
            val currentChallengeJoined = userChallenge3?.onGoing == true
            val dataChallengeId = userChallenge3?.info?.userChallengeInfo?.id
            // Two null ids also compare equal, but the onGoing check above still has to pass.
            val currentChallengeJoinedDiff = dataChallengeId == subDetail.userChallengeInfo?.id
            // The diary button's visibility is refreshed only on a start tap, not when the views
            // are bound.
            root.findViewById<Button>(R.id.btn_diary).apply {
                val hasId = !subDetail.userChallengeInfo?.id.isNullOrEmpty()
                visibility = if (hasId) View.VISIBLE else View.GONE
            }
            if (currentChallengeJoined && currentChallengeJoinedDiff) {
                // Type 3 takes the habit path, which opens a specific day instead of the home tab.
                val isHabit = subDetail.type == 3
                val isCheckedToday = userChallenge3?.detail?.daySigned == true
                if (isCheckedToday) {
                    ToastUtils.showText("今天打卡完成，明天继续加油吧")
                } else if (isHabit) {
                    // Example: with 4 challenged days it looks for the day with dayNo 5; if that
                    // day is not in dayList, an empty detail id is passed.
                    val doneCount = userChallenge3?.info?.userChallengeInfo?.challengedDays ?: 0
                    val detailId =
                        vViewModel.dayList.value?.firstOrNull { it.dayNo == doneCount + 1 }?.id
                            ?: ""
                    DailyChallengePath.goChallengeDetail(
                        vViewModel.challengeId ?: "",
                        vViewModel.challengeName,
                        detailId
                    )
                } else {
                    // Other joined challenge types require login first, then open home tab index
                    // 1.
                    RouteNavigator.checkLogin(context) {
                        RouteNavigator.navigateHome(tabIndex = 1, activity = context)
                    }
                }
            } else {
                showTodayGuide()
            }
        }
    }
}
