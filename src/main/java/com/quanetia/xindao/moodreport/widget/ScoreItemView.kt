/*
 * Renders one mood score row: an animated progress bar, the numeric score, a label and a tinted
 * bubble text, with the label and colors chosen by type. A single bubble drawable is loaded at
 * construction and re-tinted on each bind. A null score bean animates the bar to zero, hides the
 * number and puts a placeholder in the bubble.
 */
package com.quanetia.xindao.moodreport.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quanetia.util.DrawableUtils
import com.quanetia.widgets.rprogress.RoundCornerProgressBar
import com.quanetia.xindao.entity.mood.MoodScoreBean
import com.quanetia.xindao.moodreport.R

/**
 * @description: 心情评分item
 **/
class ScoreItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attr, defStyleAttr, defStyleRes) {
    private val pbScore by lazy { findViewById<RoundCornerProgressBar>(R.id.pb_score) }
    private val tvScoreDesc by lazy { findViewById<TextView>(R.id.tv_score_desc) }
    private val tvScoreNum by lazy { findViewById<TextView>(R.id.tv_score_num) }
    private val tvBubble by lazy { findViewById<TextView>(R.id.tv_score_bubble) }

    /**
     * Loaded once from the constructor's context; each bind passes it to DrawableUtils.tint with
     * the color for its type.
     */
    private val bubbleIcon = ContextCompat.getDrawable(context, R.drawable.ic_bubble_tips_right)

    init {
        inflate(context, R.layout.mdr_mood_report_item_score, this)
    }

    fun bindData(type: Int, moodScore: MoodScoreBean?) {
        // The score is read as a percentage: 75 becomes 0.75, and a null bean or null score
        // becomes 0.
        pbScore.animateProgress(
            (moodScore?.score ?: 0) / 100f,
            600L
        )
        tvScoreNum.text = moodScore?.score?.toString()
        // A type outside 1..3 leaves the label, bar color and bubble styling as an earlier bind
        // set them.
        when (type) {
            1 -> {
                tvScoreDesc.text = "愉悦度"
                pbScore.setProgressColor(Color.parseColor("#FFDB6D"))
                tvBubble.setTextColor(Color.parseColor("#FDAB41"))
                tvBubble.background = DrawableUtils.tint(bubbleIcon, Color.parseColor("#FEF3D1"))
            }
            2 -> {
                tvScoreDesc.text = "抗压力"
                pbScore.setProgressColor(Color.parseColor("#FFB2C0"))
                tvBubble.setTextColor(Color.parseColor("#FF7E97"))
                tvBubble.background = DrawableUtils.tint(bubbleIcon, Color.parseColor("#FFEBEF"))
            }
            3 -> {
                tvScoreDesc.text = "情绪控制"
                pbScore.setProgressColor(Color.parseColor("#7EACFF"))
                tvBubble.setTextColor(Color.parseColor("#7EACFF"))
                tvBubble.background = DrawableUtils.tint(bubbleIcon, Color.parseColor("#D9ECFF"))
            }
        }
        // Only a null bean hides the number; a bean with a null score keeps the number view
        // visible with no text.
        val isEmptyData = moodScore == null
        tvScoreNum.visibility = if (isEmptyData) View.GONE else View.VISIBLE
        tvBubble.text = moodScore?.scoreText ?: "  ？"
    }
}
