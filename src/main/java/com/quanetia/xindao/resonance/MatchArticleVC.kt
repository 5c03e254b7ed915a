/*
 * Shows one matched article in the resonance list: it fills the mood icon, the header image
 * resized to imageWidth(), the title and the long content from item.matchArticle, and makes the
 * content block open the article detail page. It also watches the list view model's visibleItem,
 * and when the emitted id equals this item's id it types out the mood tag description again. The
 * running animation is kept in animJob so that a later emission or onDestroyView can cancel it.
 */
package com.quanetia.xindao.resonance

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.viewModelOf
import com.quanetia.xindao.entity.resonance.MatchItemBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.imageWidth
import com.quanetia.xindao.feature.image.load as img
import com.quanetia.xindao.feature.image.resizeUrl
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.route.navigation
import com.quanetia.ui.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchArticleVC(parent: KodeinViewElement, private val item: MatchItemBean) : BaseViewController(parent, R.layout.mdr_resonance_item_resonance_article, item.id){

    private val viewModel by lazy { viewModelOf(viewModelOwner(), ResonanceListVM::class.java) }

    private var animJob: Job? = null

    // Types the text into the view one character at a time.
    private fun textAnim(text: String, tvText: TextView) {
        val len = text.length
        // Cancelling first makes a repeated emission restart the text rather than run two loops
        // writing to the same view.
        animJob?.cancel()
        animJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                tvText.text = ""
            }
            // A 10-character description is fully shown after 210 + 9 × 85 = 975 ms, because each
            // delay comes after a character is appended.
            delay(210)
            var res = StringBuilder()
            for (i in 0 until len) {
                res.append(text[i].toString())
                withContext(Dispatchers.Main) {
                    tvText.text = res
                }
                delay(85)
            }
        }
    }

    override fun onDestroyView() {
        animJob?.cancel()
        animJob = null
    }

    override fun initView() {

        observeData(this, viewModel.visibleItem) { id ->
            if (id == item.id) {
                // A missing article or mood tag gives an empty string, so the loop never runs and
                // the view is just cleared.
                val desc = item.matchArticle?.moodTag?.desc ?: ""
                textAnim(desc, root.findViewById<TextView>(R.id.tv_match_desc))
            }
        }

        val matchArticle = item.matchArticle
        root.findViewById<ImageView>(R.id.iv_mood_tag).img(matchArticle?.moodTag?.icon)

        root.findViewById<ImageView>(R.id.pic_content).img(matchArticle?.article?.headerImg.resizeUrl(imageWidth()))

        root.findViewById<AppCompatTextView>(R.id.tv_title).text = matchArticle?.article?.title

        root.findViewById<AppCompatTextView>(R.id.tv_content).text = matchArticle?.article?.longContent

        root.findViewById<ConstraintLayout>(R.id.cls_content).run {
            onClick {
                // Without an article id the click does nothing: there is no navigation and no
                // tracking event.
                val id = item.matchArticle?.article?.id ?: return@onClick
                this@MatchArticleVC.navigation("/article/detail") { withString("extras_arg", id) }
                trackEvent("GMJM0017")
            }
        }

    }
}
