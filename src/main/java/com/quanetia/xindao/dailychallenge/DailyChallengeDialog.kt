/*
 * Shows a bottom-anchored dialog for the current daily challenge and routes the user according to
 * the challenge's type and signed state. onViewReady subscribes to the shared challenge store,
 * fills the two text views and forwards the info part to the host activity's NoteDetailVM.
 * onViewAttached wires the button to run navigateByStatus and then dismiss. navigateByStatus reads
 * the store's value at click time, not the last observed one.
 */
package com.quanetia.xindao.dailychallenge

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.ui.canClick
import com.quanetia.ui.click
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.android.synthetic.main.mdr_dailychallenge_dialog_tips.*
import org.kodein.di.instance

class DailyChallengeDialog :
    BaseBottomDialog() {

    /**
     * Obtained from hostActivity, so this dialog shares the activity-scoped instance with anything
     * else observing challengeSubDetail.
     */
    private val viewModel: NoteDetailVM by lazy {
        hostActivity.getViewModel(NoteDetailVM::class.java)
    }
    private val dailyChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(tag = "daily_challenge")
    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_tips


    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        observe(dailyChallenge) {
            tv_title.text = it?.info?.title
            tv_daily_title.text =
                "${it?.detail?.title} ${it?.detail?.detail}"
            // Posts info even when it is null, so observers of challengeSubDetail must handle
            // null.
            viewModel.challengeSubDetail.post(it?.info)
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        btn_go.click {
            navigateByStatus()
            // The dismiss runs after every click, including when navigateByStatus returns early.
            dismissDialogSafely()
        }
    }

    private fun navigateByStatus() {
        if (!canClick()) {
            return
        }
        val info = dailyChallenge.value?.info
        val dailyInfo = dailyChallenge.value?.detail
        // A missing detail counts as not signed.
        val isSigned = dailyInfo?.daySigned ?: false
        // A null info, or any type other than 1, 2 or 3, takes no action.
        when (info?.type) {
            1 -> {
                if (isSigned) {
                    ToastUtils.show("今天已打卡，明天再来吧")
                } else {
                    RouteNavigator.requireLogin(hostActivity) {
                        RouteNavigator.navigateToMain(tab = 1, activity = activity)
                    }
                }
            }
            2 -> {
                // When endStatus is 1, the album detail opens whatever the signed state. Otherwise
                // type 2 behaves the same as type 1.
                if (info.endStatus == 1) {
                    DailyChallengePath.goAlbumDetail(
                        info.id,
                        info.userChallengeInfo?.id,
                        activity
                    ) {
                        withInt("extras_style", 4)
                    }
                } else {
                    if (isSigned) {
                        ToastUtils.show("今天已打卡，明天再来吧")
                    } else {
                        RouteNavigator.requireLogin(hostActivity) {
                            RouteNavigator.navigateToMain(tab = 1, activity = activity)
                        }
                    }
                }
            }
            3 -> {
                if (isSigned) {
                    ToastUtils.show("今天已打卡，明天再来吧")
                } else {
                    // Unsigned type 3 goes straight to music without the login check, passing the
                    // detail id or an empty string when detail is missing.
                    DailyChallengePath.goMusic(
                        info.id,
                        info.userChallengeInfo?.id,
                        dailyInfo?.id ?: "",
                        activity
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BaseMdrDialog).apply {
            window?.apply {
                setWindowAnimations(R.style.BottomDialogAnim)
                setGravity(Gravity.BOTTOM)
                // Width fills the screen. Height comes from the base class's layoutHeight.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
                setDimAmount(0.7f)
            }
        }
    }

}
