/*
 * Drives the bottom menu of a daily challenge detail screen, where a diary button and a start
 * button change their visibility, text and background based on the viewed challenge and the user's
 * own challenge held in a shared store. Changes to either the view model's detail or the store
 * call updateButtons, which reads both sources again each time. Because of this, the buttons stay
 * current whichever source changes last. bindViews wires the diary button to open the diary for
 * the current detail.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import android.view.View
import android.widget.Button
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.BaseChallengeDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.ChallengeUserDailyInfo
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.instance

abstract class DailyBottomVC(parent: KodeinViewElement, protected val viewModel: BaseChallengeDetailVM) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_bottom_menu) {

    /**
     * 我的每日挑战数据
     */
    protected val selfChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>(tag = "daily_challenge")

    /**
     * Day.1 之类文案按钮
     */
    private fun buildDayButtonText(detail: ChallengeSubDetail?, info: ChallengeUserDailyInfo?): String {
        // With challengedDays 4, the text is Day.5 followed by the training label when type is 3
        // and status is not 3, and by the check-in label otherwise; a null detail gives Day.1.
        val challengedDays = detail?.userChallengeInfo?.challengedDays ?: 0
        val isNeedTrain = detail?.type == 3 && info?.status != 3
        return "Day.${challengedDays + 1} ${if (isNeedTrain) "训练" else "打卡"}"
    }

    /**
     * Day.1 已完成 之类文案按钮提示
     */
    private fun buildCompletedText(detail: ChallengeSubDetail?): String {
        // Unlike the day button, no one is added, so 4 challenged days shows Day.4.
        val challengedDays = detail?.userChallengeInfo?.challengedDays ?: 0
        val trained = detail?.type == 3
        return "Day.${challengedDays} ${if (trained) "已完成" else "打卡完成"}"
    }

    /**
     * 刷新按钮状态
     */
    private fun updateButtons(detail: ChallengeSubDetail?) {
        detail ?: return

        val onGoing = selfChallenge.value?.onGoing == true
        // Two null ids also count as the same challenge.
        val isSameChallenge = selfChallenge.value?.info?.userChallengeInfo?.id == detail.userChallengeInfo?.id
        val hasId = !detail.userChallengeInfo?.id.isNullOrEmpty()
        root.findViewById<Button>(R.id.btn_diary).visibility = if (hasId) View.VISIBLE else View.GONE
        // Today's sign-in state is shown only when the stored challenge is ongoing and matches
        // this detail; otherwise the button offers a start or restart.
        if (onGoing && isSameChallenge) {
            // 正在进行，显示当天打卡状态
            val completed = selfChallenge.value!!.detail?.daySigned == true // 今天打卡完成
            root.findViewById<Button>(R.id.btn_start).apply {
                isSelected = completed
                setBackgroundResource(
                    if (completed)
                        R.drawable.mdr_dailychallenge_btn_disable
                    else
                        R.drawable.base_shape_btn_positive_deep
                )
                text = if (completed) {
                    buildCompletedText(detail)
                } else {
                    buildDayButtonText(detail, selfChallenge.value?.detail?.userDetailInfo)
                }
            }
        } else {
            // 未在进行中，显示开启或重新开启按钮
            root.findViewById<Button>(R.id.btn_start).apply {
                setBackgroundResource(R.drawable.base_shape_btn_positive_deep)
                // Album details use the album labels and others use the challenge labels, with the
                // restart wording chosen when an id exists.
                text = if (detail.isAlbum()) {
                    if (hasId) "重新开启" else "开启纪念册"
                } else {
                    if (hasId) "重新挑战" else "开启挑战"
                }
            }
        }
    }

    override fun bindViews() {
        super.bindViews()
        // 拦截事件
        root.setOnClickListener { }
        root.findViewById<Button>(R.id.btn_diary).apply {
            onClick {
                // Navigation is skipped when the detail, its id or its userChallengeInfo is null,
                // and a null inner id is passed as an empty string.
                val id = viewModel.challengeDetail().value?.id ?: return@onClick
                viewModel.challengeDetail().value?.userChallengeInfo?.let {
                    DailyChallengePath.goDiary(id, it.id ?: "", it.userChallengeId?.let { ids -> ArrayList(ids) }, activity)
                }
            }
        }
    }

    override fun observeData() {
        super.observeData()

        observe(viewModel.challengeDetail()) {
            updateButtons(it)
        }
        observe(selfChallenge) {
            // The latest detail value is used, so a store update before any detail arrives returns
            // early in updateButtons.
            updateButtons(viewModel.challengeDetail().value)
        }
    }
}
