/*
 * Renders one daily challenge entry card from the host's DiaryEntryVM and routes taps from it.
 * initData observes the view model's dailyChallenge data, and every emission redraws the title,
 * progress bar, sign button and hint views through updateView. initView wires the sign button and
 * the card area. Both click handlers read dailyChallenge.value at tap time, not a saved copy, so
 * they act on the same data updateView last drew.
 */
package com.quanetia.xindao.dailychallenge.homediary

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.observeData
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RTextView
import com.quanetia.xindao.feature.base.ui.ViewControllerHost

class WHValidVC(parent: ViewControllerHost) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_diary_valid) {

    /**
     * Lazy, so the view model is first fetched from the host when initView or initData callbacks
     * first touch it.
     */
    private val viewModel by lazy { parent.getViewModel(DiaryEntryVM::class.java) }


    /**
     * Routes on info.type. Types 1 and 2 navigate only inside RouteNavigator.runAfterCheck, and
     * type 3 opens the music screen directly. A day already signed shows a toast instead of
     * navigating. The exception is type 2 with endStatus 1, which opens album detail in style 4
     * whatever the signed state. A null or other type does nothing.
     */
    private fun onSignPressed() {
        val data = viewModel.dailyChallenge.value
        val safeBean = data
        val bean = safeBean?.info
        val detail = safeBean?.detail
        val isSigned = detail?.daySigned == true
        when (bean?.type) {
            1 -> {
                if (isSigned) ToastUtils.showText("今天已打卡，明天再来吧")
                else RouteNavigator.runAfterCheck(activity) {
                    RouteNavigator.navigate(type = 1, context = activity)
                }
            }
            2 -> {
                if (bean.endStatus == 1) {
                    DailyChallengePath.goAlbumDetail(bean.id, bean.userChallengeInfo?.id, activity) {
                        withInt("extras_style", 4)
                    }
                } else {
                    if (isSigned) ToastUtils.showText("今天已打卡，明天再来吧")
                    else RouteNavigator.runAfterCheck(activity) {
                        RouteNavigator.navigate(type = 1, context = activity)
                    }
                }
            }
            3 -> {
                if (isSigned) {
                    ToastUtils.showText("今天已打卡，明天再来吧")
                } else {
                    // An empty string is passed as the detail id when detail is null.
                    DailyChallengePath.goMusic(
                        bean.id,
                        bean.userChallengeInfo?.id,
                        detail?.id ?: "",
                        activity,
                    )
                }
            }

        }
    }

    /**
     * A null challenge is a no-op. Albums go to album detail and ignore goNew. Everything else
     * goes to challenge detail with goNew. The open flag picks extras_style 4, otherwise 0.
     */
    private fun jumpToDetail(challenge: ChallengeSubDetail?, open: Boolean = false, goNew: Boolean = false) {
        challenge ?: return
        if (challenge.isAlbum) {
            DailyChallengePath.goAlbumDetail(challenge.id, challenge.userChallengeInfo?.id, activity) {
                withInt("extras_style", if (open) 4 else 0)
            }
        } else {
            DailyChallengePath.goChallengeDetail(
                challenge.id,
                challenge.userChallengeInfo?.id,
                goNew,
                activity
            ) {
                withInt("extras_style", if (open) 4 else 0)
            }
        }
    }

    private fun updateView(detail: MoodDailyChallengeBean) {
        val info = detail.info
        // endStatus 1 is treated as expired. Below, it takes precedence over the signed state when
        // choosing the button label.
        val isExp = info?.endStatus == 1
        rootView.findViewById<TextView>(R.id.tv_title).text = info?.title
        // Missing counts fall back to progress 0 of max 1, so a bean with no info draws an empty
        // bar rather than using a zero max.
        val totalDay = info?.userChallengeInfo?.challengedDays ?: 0
        val maxDays = info?.totalDays ?: 1
        rootView.findViewById<ProgressBar>(R.id.pb_days).max = maxDays
        rootView.findViewById<ProgressBar>(R.id.pb_days).progress = totalDay

        // The blue drawable is used while ongoing, or when finished with userChallengeInfo status
        // 2. Any other finished status gets the fail drawable.
        if (!detail.onGoing) {
            if (info?.userChallengeInfo?.status == 2) {
                rootView.findViewById<ProgressBar>(R.id.pb_days).progressDrawable =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.mdr_base_progress_horizontal_blue
                    )
            } else {
                rootView.findViewById<ProgressBar>(R.id.pb_days).progressDrawable =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.mdr_base_progress_horizontal_fail
                    )
            }
        } else {
            rootView.findViewById<ProgressBar>(R.id.pb_days).progressDrawable =
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mdr_base_progress_horizontal_blue
                )
        }
        // The signed state hides the pop bubble and arrow, swaps the background image and inverts
        // the button colours: white background with blue text when signed, blue background with
        // white text when not.
        val isSigned = detail.detail?.daySigned == true
        rootView.findViewById<RTextView>(R.id.btn_sign).isSelected = isSigned
        rootView.findViewById<RTextView>(R.id.ll_pop).visibility = if (isSigned) {
            View.GONE
        } else {
            View.VISIBLE
        }
        rootView.findViewById<ImageView>(R.id.iv_arrow).visibility = if (isSigned) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (isSigned) {
            rootView.findViewById<ImageView>(R.id.iv_back)
                .setImageResource(R.drawable.bg_dailychallenge_entry_signed)
            rootView.findViewById<RTextView>(R.id.btn_sign).helper.setBackgroundColorNormal(Color.WHITE)
            rootView.findViewById<RTextView>(R.id.btn_sign).setTextColor(0xFF5BA1FF.toInt())
        } else {
            rootView.findViewById<ImageView>(R.id.iv_back)
                .setImageResource(R.drawable.bg_dailychallenge_entry_going)
            rootView.findViewById<RTextView>(R.id.btn_sign).helper.setBackgroundColorNormal(0xFF328AFF.toInt())
            rootView.findViewById<RTextView>(R.id.btn_sign).setTextColor(Color.WHITE)
        }
        // Label precedence: expired first, then signed. Otherwise music challenges pick the
        // sign-in label only when userDetailInfo status is 3, else the training label, and
        // non-music challenges always get the sign-in label.
        rootView.findViewById<RTextView>(R.id.btn_sign).text = if (isExp) {
            "去补充"
        } else if (isSigned) {
            "已打卡"
        } else {
            if (info?.isMusic == true) {
                if (detail.detail?.userDetailInfo?.status == 3) {
                    "去打卡"
                } else {
                    "去训练"
                }
            } else {
                "去打卡"
            }
        }

    }

    private fun onSignClick(v: View) {
        onSignPressed()
        // The event is logged after onSignPressed for every tap, whichever branch ran or if none
        // did.
        logEvent("XQC0016")
    }

    private fun onChallengeClick(v: View) {
        val data = viewModel.dailyChallenge.value
        val info = (data)
        val bean = info.info
        val status = bean?.userChallengeInfo?.status

        // goNew is true when today is signed or status is 2 or 4. For example, status 3 unsigned
        // gives false. The open flag stays false, so the style is always 0 here.
        jumpToDetail(bean, goNew = info.detail?.daySigned == true || status == 2 || status == 4)
    }

    override fun initView() {
        super.initView()
        rootView.findViewById<RTextView>(R.id.btn_sign)
            .setOnClickListener { onSignClick(it) }
        rootView.findViewById<View>(R.id.click_challenge)
            .setOnClickListener { onChallengeClick(it) }
    }

    override fun initData() {
        super.initData()
        // Registered once in initData, so updateView reruns on each new dailyChallenge value.
        observeData(viewModel.dailyChallenge) { updateView(it) }
    }
}
