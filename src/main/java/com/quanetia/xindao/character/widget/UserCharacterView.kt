/*
 * Shows one character ability: its name and color, a score capped at 150 with a progress bar, and
 * two medal slots. bindDetail fills the views and stores the bean. The click handlers read that
 * stored bean, so a tap before any bind reports null. The progress bar's listener moves an SVGA
 * light along the bar and hides it again after a delay, and that listener and the medal click
 * handlers are wired in onAttachedToWindow.
 */
package com.quanetia.xindao.character.widget

import androidx.annotation.DrawableRes
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.character.R
import com.quanetia.xindao.character.abilityColor
import com.quanetia.xindao.character.abilityName
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import com.quanetia.xindao.entity.sail.UserCharacterDetailBean
import com.quanetia.xindao.character.widget.HorProgressView

class UserCharacterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface MedalClickListener {
        fun onMedalClick(medal: MedalMetaInfo?)
    }

    init {
        inflate(context, R.layout.mdr_character_view, this)
    }

    private val tvName by lazy {
        findViewById<TextView>(R.id.tv_name)
    }
    private val tvScore by lazy {
        findViewById<TextView>(R.id.tv_score)
    }
    private val pbScore by lazy {
        findViewById<HorProgressView>(R.id.pb_score)
    }
    private val ivEquip1 by lazy {
        findViewById<ImageView>(R.id.iv_equip1)
    }
    private val ivEquip2 by lazy {
        findViewById<ImageView>(R.id.iv_equip2)
    }
    private val asiPrlight by lazy {
        findViewById<AssetsSVGAImageView>(R.id.asi_prlight)
    }

    /**
     * Clears the animation image and hides the light; it is posted on this view's handler, so it
     * runs on the UI thread.
     */
    private val prDismiss = Runnable {
        asiPrlight.setImageResource(0)
        asiPrlight.makeGone()
    }

    private var medalClickListener: MedalClickListener? = null

    // Moves the light effect along the progress bar while it animates
    private val prListener by lazy {
        object : HorProgressView.ProgressListener {

            private val leftOffset: Int
                by lazy { (-10).dpToPxRounded() }

            override fun onProgress(type: Int, value: Int) {
                val progressWidth = pbScore.measuredWidth
                // A zero width means the bar hasn't been measured yet, so the light isn't shown.
                if (progressWidth > 0) {
                    asiPrlight.makeVisible()
                    asiPrlight.playAsset("character/ic_character_progress.svga")
                    // Places the light at value/150 of the bar's width, shifted 10dp left; for a
                    // 300px bar and value 75, that is 150px plus the offset.
                    asiPrlight.translationX = (progressWidth * (value / 150.0f)) + leftOffset

                    // Cancels any hide that is already pending, so the light stays visible while
                    // updates keep coming; the hide is scheduled again only when type is 2.
                    removeCallbacks(prDismiss)
                    if (type == 2) {
                        postDelayed(prDismiss, 260L)
                    }
                }
            }
        }
    }

    private var characterDetail: UserCharacterDetailBean? = null

    @DrawableRes
    private fun medalDrawableRes(index: Int, medals:List<MedalMetaInfo>?) : Int {
        // Returns the empty icon for a null list or a missing index; grades 2–4 map to their own
        // colors, and any other grade gets green.
        val medal = medals?.getOrNull(index)
        return if (medal == null) {
            return R.drawable.ic_character_medal_empty
        } else {
            when(medal.grade) {
                2 -> { R.drawable.ic_character_medal_blue }
                3 -> { R.drawable.ic_character_medal_purple }
                4 -> { R.drawable.ic_character_medal_yellow }
                else -> { R.drawable.ic_character_medal_green }
            }
        }
    }

    private fun onFirstMedalClick(view: View) {
        // Sets fields on the shared label object itself, so the change persists in
        // characterDetail; if there is no medal, the listener still gets null.
        characterDetail?.labelList?.getOrNull(0)?.apply {
            characterType = characterDetail?.type ?: 0
            status = 3
        }.let { medalClickListener?.onMedalClick(it) }
    }

    private fun onSecondMedalClick(view: View) {
        characterDetail?.labelList?.getOrNull(1)?.apply {
            characterType = characterDetail?.type ?: 0
            status = 3
        }.let { medalClickListener?.onMedalClick(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Handlers are attached here rather than in init, so they are set again whenever the view
        // is reattached.
        ivEquip1.setOnClickListener(::onFirstMedalClick)
        ivEquip2.setOnClickListener(::onSecondMedalClick)

        pbScore.animListener = prListener
    }

    fun bindDetail(info: UserCharacterDetailBean) {
        characterDetail = info
        // name
        abilityColor(info.type).apply {
            tvName.setTextColor(this)
            tvScore.setTextColor(this)
            pbScore.setProgressColor(this)
        }
        tvName.text = abilityName(info.type)
        // score
        tvScore.text = run {
            // The shown score is capped but the bonus is not; value 140 and extraValue 20 give
            // "150 (+20)".
            val score = info.value + info.extraValue
            val showScore = if (score > 150) 150 else score
            "$showScore" + if (info.extraValue > 0) " (+${info.extraValue})" else ""
        }
        val score = info.value + info.extraValue
        // Uses the same cap of 150 that the light's position divides by.
        pbScore.setProgress(if (score > 150) 150 else score)

        ivEquip1.setImageResource(medalDrawableRes(0, info.labelList))
        ivEquip2.setImageResource(medalDrawableRes(1, info.labelList))
    }

    /**
     * Passing null removes the listener, and later medal taps are then ignored.
     */
    fun setMedalClickListener(listener: MedalClickListener?) {
        medalClickListener = listener
    }

}
