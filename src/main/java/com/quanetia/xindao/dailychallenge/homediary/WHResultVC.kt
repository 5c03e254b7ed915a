/*
 * Shows the result of a daily challenge diary entry, driven by DiaryEntryVM's dailyChallenge data
 * from the parent element. observeData switches the title, icons, message and background between
 * success and failure. On failure it shows a hint bubble and arrow only when the user-challenge id
 * differs from the one stored under "challenge_lastCheck". Tapping the challenge area opens the
 * album or challenge detail and stores that id. The sign button navigates to the daily challenge
 * main route and logs an event.
 */
package com.quanetia.xindao.dailychallenge.homediary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.observe
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.bindClick
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.logEventId
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView

class WHResultVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_diary_result) {

    /**
     * Resolved from the parent element on first use, not at construction.
     */
    private val viewModel: DiaryEntryVM by lazy { parent.getViewModel(DiaryEntryVM::class.java) }

    override fun initListeners() {
        super.initListeners()
        root.findViewById<RTextView>(R.id.btn_sign).bindClick {
            navigateFromController("/daily_challenge/main")
            logEventId("XQC0033")
        }

        root.findViewById<View>(R.id.click_challenge).setOnClickListener {
            val bean = viewModel.dailyChallenge.value

            val status = bean?.info?.userChallengeInfo?.status

            // Counts as signed only when daySigned is exactly true. A missing detail or a null
            // value is treated as not signed.
            val finishOrFailed = (bean?.detail?.daySigned == true)

            // Example: status 3 with daySigned false gives goNew false, while status 2 or 4 gives
            // true regardless of daySigned. open keeps its default, so extras_style is 0.
            openDetail(bean?.info, goNew = finishOrFailed || (status == 2 || status == 4))
        }
    }


    override fun observeData() {
        super.observeData()
        observe(viewModel.dailyChallenge) { bean ->
            root.findViewById<TextView>(R.id.tv_title).text = bean?.info?.title

            // Only status 2 is success. A null status or any other value shows the failure state.
            val isSuccess = bean.info?.userChallengeInfo?.status == 2

            root.findViewById<ImageView>(R.id.iv_failed).isVisible = !isSuccess
            root.findViewById<ImageView>(R.id.iv_pop_mark).isVisible = isSuccess
            root.findViewById<TextView>(R.id.tv_pop).text = if (isSuccess) "打卡成功！" else "再坚持一次吧"
            root.findViewById<ImageView>(R.id.iv_back).setImageResource(
                if (isSuccess) R.drawable.bg_dailychallenge_entry_success else R.drawable.bg_dailychallenge_entry_failed
            )

            if (!isSuccess) {
                // 未完成
                val has = bean.info?.userChallengeInfo?.id != lastCheck
                root.findViewById<RLinearLayout>(R.id.ll_pop).isVisible = has
                root.findViewById<ImageView>(R.id.iv_arrow).isVisible = has
            }
        }
    }


    private fun openDetail(challenge: ChallengeSubDetail?, open: Boolean = false, goNew: Boolean = false) {
        challenge ?: return
        if (challenge.isAlbum) {
            DailyChallengePath.goAlbumDetail(
                challenge.id,
                challenge.userChallengeInfo?.id,
                activity,
            ) {
                // Style 4 only when open is true. No caller here passes it, so this is 0.
                withInt("extras_style", if (open) 4 else 0)
            }
        } else {
            DailyChallengePath.goChallengeDetail(
                challenge.id,
                challenge.userChallengeInfo?.id,
                goNew,
                activity,
            ) {
                withInt("extras_style", if (open) 4 else 0)
            }
        }
        // 点击后记录
        if (lastCheck != challenge.userChallengeInfo?.id) {
            putIfSticky("challenge_lastCheck", challenge.userChallengeInfo?.id ?: "")
            val status = challenge.userChallengeInfo?.status
            // For status 1 or 2 the hint and arrow keep their current visibility.
            if (status == 1 || status == 2) return
            root.findViewById<RLinearLayout>(R.id.ll_pop).isGone = true
            root.findViewById<ImageView>(R.id.iv_arrow).isGone = true
        }
    }

    /**
     * Read from sticky storage on every access, so it reflects what openDetail just stored.
     */
    private val lastCheck: String?
        get() = getStickyClass("challenge_lastCheck", String::class.java)
}
