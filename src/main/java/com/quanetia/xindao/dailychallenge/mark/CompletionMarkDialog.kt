/*
 * Shows the completion card after a challenge sign. The day and the sign result arrive as JSON
 * arguments, and the day is stored in DailyMarkVM for later use. The title, text and ability-up
 * badge are filled in once, in onViewReady. Sharing captures the card view as PNG bytes, then runs
 * the update task and the save task in order inside lifecycleScope. saveShareImage later opens the
 * share dialog from the stored day.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quanetia.ui.click
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeSignResult
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import kotlinx.coroutines.launch

/**
 * The sign's completion mark: the day (extras_arg, JSON), the result (extras_data, JSON), the
 * cycle (extras_append) and whether an ability rose (extras_style); the card shares as an image.
 */
class CompletionMarkDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_completion_mark

    private val markVM by lazy { getViewModel(DailyMarkVM::class.java) }

    fun challengeViewModelOf() = markVM

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // daily and result may be null, and every read below uses safe calls with fallbacks.
        val daily = fromJson(arguments?.getString("extras_arg"), ChallengeDailyInfo::class.java)
        val result = fromJson(arguments?.getString("extras_data"), ChallengeSignResult::class.java)
        markVM.dailyDetail.value = daily
        // The fallback 1 applies only when there is no arguments Bundle, because Bundle.getInt
        // returns 0 for an absent key.
        val cycle = arguments?.getInt("extras_append") ?: 1
        view.findViewById<TextView>(R.id.tv_mark_title).text =
            "第${cycle}轮 Day.${daily?.challengedDays ?: 1} ${daily?.title.orEmpty()}"
        // completeText is preferred; successText shows only when completeText is null.
        view.findViewById<TextView>(R.id.tv_mark_text).text = result?.completeText ?: result?.successText
        view.findViewById<View>(R.id.tv_ability_up).visibility =
            if (arguments?.getBoolean("extras_style") == true) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_share).click {
            val bytes = markBytes(view.findViewById(R.id.cls_content))
            lifecycleScope.launch {
                ShareImageUpdater(this@CompletionMarkDialog, null).run()
                // Both tasks run in the dialog's lifecycleScope, so they are cancelled if the
                // dialog is destroyed.
                SaveShareImageTask(this@CompletionMarkDialog, bytes).run()
            }
        }
        view.findViewById<View>(R.id.btn_close).click { dismissDialog() }
    }

    fun saveShareImage(bytes: ByteArray) {
        // Reads the day stored in onViewReady, so title and content are null if that value was
        // never set.
        val daily = markVM.dailyDetail.value
        openMarkShare(ShareArgsBuilder(ShareWebInfo(title = daily?.title, content = daily?.detail), bytes))
    }
}
