/*
 * Fills a recommended article or video card from a RecommendGoodBean, or hides the whole card when
 * the bean is null. The cover is requested at a width derived from 90 dp, and the play icon
 * follows the bean's video flag. The card background color is picked from contentType.
 */
package com.quanetia.xindao.moodreport.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.visible
import com.quanetia.util.dp2px
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.moodreport.R

/**
 * @description: 推荐文章/视频item
 **/
class RecommendItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attr, defStyleAttr, defStyleRes) {

    private val shadowBack by lazy { findViewById<ShadowView>(R.id.shadow_back) }
    private val ivCover by lazy { findViewById<ImageView>(R.id.iv_item_cover) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_item_title) }
    private val tvBrief by lazy { findViewById<TextView>(R.id.tv_item_brief) }
    private val tvTag by lazy { findViewById<TextView>(R.id.tv_item_tag) }
    private val ivVideo by lazy { findViewById<View>(R.id.iv_video_play) }
    /**
     * Pixel width for the cover request, computed once on first use and reused for every bind.
     */
    private val imgWidth by lazy { dp2px(90) }

    private var bean: RecommendGoodBean? = null

    init {
        inflate(context, R.layout.mdr_mood_report_item_recommend, this)
    }

    fun bindData(contentType: Int, bean: RecommendGoodBean?) {
        this.bean = bean
        if (bean == null) {
            // A null bean hides this view but leaves its child views holding the data from any
            // earlier bind.
            invisible()
        } else {
            visible()
            ivCover.loadImage(bean.img.resizeImageUrl(imgWidth))
            tvTag.text = bean.tagName
            tvTitle.text = bean.title
            tvBrief.text = bean.briefContent
            // Only hasVideo == 1 shows the play icon; any other value removes it from layout with
            // GONE.
            ivVideo.visibility =
                if (bean.hasVideo == 1) View.VISIBLE else View.GONE
            // 按内容类型设置卡片背景色
            when (contentType) {
                1 -> {
                    Color.parseColor("#FFF4D2").let { shadowBack.cardBgColor = it }
                }
                2 -> {
                    Color.parseColor("#FFEBF3").let { shadowBack.cardBgColor = it }
                }
                3 -> {
                    Color.parseColor("#EBFEFF").let { shadowBack.cardBgColor = it }
                }
            }
        }
    }
}
