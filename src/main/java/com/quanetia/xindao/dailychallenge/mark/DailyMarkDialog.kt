/*
 * Shows the daily target-reached card. The day and the sign result come as JSON arguments; the day
 * is stored in DailyMarkVM, and the title, success text and image are set once. The barrage list
 * is observed before getBarrage is requested for the day's id, and each emission rewrites
 * tv_barrage with one line per entry. Sharing captures fl_share_daily as PNG and runs
 * DailySaveImageTask; saveDailyImage then opens the share dialog with the stored day.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.observe
import com.quanetia.ui.click
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeSignResult
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import kotlinx.coroutines.launch

/**
 * The day's mark (达标弹窗): the day (extras_arg, JSON), the sign's success image and text
 * (extras_data, JSON) and the day's barrage; the card shares as an image.
 */
class DailyMarkDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_daily_mark

    private val markVM by lazy { getViewModel(DailyMarkVM::class.java) }

    private var shared = false

    fun resultViewModelOf() = markVM

    /**
     * Looks up views inside the dialog's own view; requireView throws before that view exists or
     * after it is destroyed.
     */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val daily = fromJson(arguments?.getString("extras_arg"), ChallengeDailyInfo::class.java)
        val result = fromJson(arguments?.getString("extras_data"), ChallengeSignResult::class.java)
        markVM.dailyDetail.value = daily
        // With no day, the title reads "Day.1 " followed by an empty title.
        view.findViewById<TextView>(R.id.tv_mark_title).text = "Day.${daily?.challengedDays ?: 1} ${daily?.title.orEmpty()}"
        view.findViewById<TextView>(R.id.tv_mark_text).text = result?.successText
        view.findViewById<ImageView>(R.id.iv_daily_mark).loadImage(result?.successImg)
        // A null list sets the text to null, and an entry with null text becomes an empty line.
        observe(markVM.barrage) { list ->
            view.findViewById<TextView>(R.id.tv_barrage).text = list?.joinToString("\n") { it.text.orEmpty() }
        }
        // Only a non-empty day id fetches the barrage; otherwise tv_barrage keeps its laid-out
        // text.
        daily?.id?.takeIf { it.isNotEmpty() }?.let { markVM.getBarrage(it) }
        view.findViewById<View>(R.id.btn_share).click {
            val bytes = markBytes(view.findViewById(R.id.fl_share_daily))
            lifecycleScope.launch { DailySaveImageTask(this@DailyMarkDialog, bytes).run() }
        }
        view.findViewById<View>(R.id.btn_close).click { dismissDialog() }
    }

    fun saveDailyImage(bytes: ByteArray) {
        val daily = markVM.dailyDetail.value
        openMarkShare(DailyShareArgsBuilder(ShareWebInfo(title = daily?.title, content = daily?.detail), bytes))
    }

    fun markShared(shared: Boolean) {
        this.shared = shared
    }
}
