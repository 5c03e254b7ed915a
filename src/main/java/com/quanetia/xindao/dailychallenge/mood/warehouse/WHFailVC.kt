/*
 * Shows the current daily challenge's title and day progress from MoodWarehouseVM.dailyChallenge,
 * with a button that navigates to the daily challenge main route. It embeds a WHContentVC
 * recommendation list inside fl_content. The nested controller is built lazily from the same
 * parent host and attached in onInitListener.
 */
package com.quanetia.xindao.dailychallenge.mood.warehouse

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.observe
import com.quanetia.ui.click
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.mood.MoodWarehouseVM
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RTextView

class WHFailVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_warehouse_fail) {

    private val viewModel: MoodWarehouseVM by lazy { parent.getViewModel(MoodWarehouseVM::class.java) }
    private val contentVC: WHContentVC by lazy { WHContentVC(parent) }

    override fun onInitData() {
        super.onInitData()
        observe(viewModel.dailyChallenge) {
            root.findViewById<TextView>(R.id.tv_challenge_title).text = it?.info?.title
            root.findViewById<ProgressBar>(R.id.pb_days).apply {
                // Missing data falls back to a max of 1 and a progress of 0, so the bar shows
                // empty instead of using an undefined range.
                max = it?.info?.totalDays ?: 1
                progress = it?.info?.userChallengeInfo?.challengedDays ?: 0
            }
        }
    }

    override fun onInitListener() {
        super.onInitListener()
        // Replaces the bar's drawable with the fail-styled horizontal progress drawable.
        root.findViewById<ProgressBar>(R.id.pb_days).progressDrawable = ContextCompat.getDrawable(context, R.drawable.mdr_base_progress_horizontal_fail)
        root.findViewById<RTextView>(R.id.btn_challenge_more).click {
            navigate("/daily_challenge/main")
            trackEvent("XQC0033")
        }
        // The first access here creates the nested controller and places its view into the frame.
        contentVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_content))
    }
}
