/*
 * Fills a stat page with the user's nickname, the current mood and two resonance counters.
 * initView registers callbacks on the view model's current mood and on the manager's latest
 * resonances, and each delivered value redraws the matching views. When a mood is present and the
 * match text is still empty, updateMood builds a coloured date prefix and writes the full line
 * into one view at once. It then hands the prefix and the mood description to textAnim, which
 * types the description into a second view. The running typing coroutine is kept in textAnimJob,
 * so a new animation or destroying the view cancels it.
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.continueOnValue
import com.quanetia.cookielib.getViewModel
import com.quanetia.util.TimeUtils
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.util.ResonanceManager
import com.quanetia.xindao.route.util.UserManager
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RsnStatFrag : BaseFragment() {

    private val viewModel: RsnPageVM by lazy {
        viewModelOwner().getViewModel(RsnPageVM::class.java)
    }

    /**
     * Holds the single running typing coroutine; textAnim replaces it and onDestroyView clears it.
     */
    private var textAnimJob: Job? = null

    override fun getLayoutId() = R.layout.mdr_resonance_frag_stat

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops the coroutine from writing into a view that is being torn down.
        textAnimJob?.cancel()
        textAnimJob = null
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_nickname).apply {
            val user = UserManager.getUserInfo()
            text = user?.nickName
        }

        // 当前心情更新
        continueOnValue(viewModel.currentMood()) { mood ->
            updateMood(mood)
        }

        // 共振信息统计
        continueOnValue(ResonanceManager.latestResonances()) { resonance: LatestResonancesResp? ->
            updateCounters(resonance)
        }
    }

    // Types moodDesc after nickDate one character at a time
    private fun textAnim(nickDate: CharSequence, moodDesc: CharSequence, anim: TextView) {
        // Cancels any earlier run so that two jobs never append into the same view.
        textAnimJob?.cancel()
        val text = moodDesc.toString()
        val l = text.length
        textAnimJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                anim.text = ""
            }
            delay(210)
            // The builder starts with the spanned prefix and grows by one character per step, e.g.
            // a five-character description gives five updates 85 ms apart after the 210 ms wait,
            // 635 ms in all.
            val cText = SpannableStringBuilder(nickDate)
            repeat(l) {
                val code = text[it].toString()
                cText.append(code)
                withContext(Dispatchers.Main) {
                    anim.text = cText
                }
                delay(85)
            }
        }
    }

    private fun updateCounters(resonance: LatestResonancesResp?) {
        // A null response counts as zero, which hides the row.
        val followAmount = resonance?.firedCounter ?: 0
        requireView().findViewById<ConstraintLayout>(R.id.csl_fired_amount).also {
            it.visibility = if (followAmount > 0) View.VISIBLE else View.GONE
        }

        // The text is only written when the count is positive, so a hidden row keeps whatever text
        // it had before.
        if (followAmount > 0) {
            requireView().findViewById<TextView>(R.id.tv_fired_amount).text =
                "为${followAmount}个感同身受的岛友点燃篝火"
        }

        val likeAmount = resonance?.likeCounter ?: 0
        requireView().findViewById<ConstraintLayout>(R.id.csl_liked_amount).also {
            it.visibility = if (likeAmount > 0) View.VISIBLE else View.GONE
        }

        if (likeAmount > 0) {
            requireView().findViewById<TextView>(R.id.tv_liked_amount).text =
                "收到${likeAmount}个温暖拥抱"
        }
    }

    private fun updateMood(bean: MoodBean?) {
        // 当前心情
        val hasMood = !bean?.id.isNullOrEmpty()
        requireView().findViewById<RTextView>(R.id.tv_empty).also {
            it.visibility = if (hasMood) View.GONE else View.VISIBLE
        }

        requireView().findViewById<RFrameLayout>(R.id.fl_rsn_match).also {
            it.visibility = if (hasMood) View.VISIBLE else View.GONE
        }

        if (hasMood) {
            val tvRsnMatch = requireView().findViewById<AppCompatTextView>(R.id.tv_rsn_match)
            // Filling only while the text is empty means later mood values do not restart the
            // animation for this view.
            if (tvRsnMatch.text.isNullOrEmpty()) {
                // A missing publish date is formatted from 0L.
                val dateStr = TimeUtils.formatDate(bean?.publishDate ?: 0L).let {
                    SpannableStringBuilder().apply {
                        append("MM")
                        // This span covers only the two literal characters appended just above.
                        setSpan(
                            ForegroundColorSpan(0x0), 0, length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        append(" ")

                        // dl is the index after the prefix and its space (3), so the second span
                        // covers only the date.
                        val dl = length
                        append(it)
                        setSpan(
                            ForegroundColorSpan(-0x316c2), dl, length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // The leading space separates the description from the date; without a description
                // nothing is typed after the prefix.
                val moodDesc = ResonanceManager.latestResonances().value?.moodDesc?.let { " $it" } ?: ""
                val allDesc = StringBuilder(dateStr).append(moodDesc)
                requireView().findViewById<AppCompatTextView>(R.id.tv_rsn_match_area).text =
                    allDesc
                // The animation receives the spanned prefix, so its colours carry into the typed
                // text.
                textAnim(dateStr, moodDesc, tvRsnMatch)

                // 匹配岛灵
                requireView().findViewById<ImageView>(R.id.iv_rsn_match)
                    .loadImage(ResonanceManager.latestResonances().value?.moodTag?.icon)
            }
        }
    }
}
