/*
 * Shows score bubbles over an energy cover layout and lets the user tap them to collect. On bind,
 * every FrameLayout child of the root constraint layout becomes a bubble slot. Each slot keeps its
 * state in two view tags: the score type it holds, and whether a collect is in progress. With a
 * null or empty userId it observes the view model's three score streams and two global events,
 * then starts ticking and requests the score; otherwise it watches ownerScore and shows a send
 * bubble after a delay. Taps go through receiveListener, which marks or hides the slot and either
 * plays a send effect or calls receiveScore.
 */
package com.quanetia.xindao.treasure

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import state.LetterStore
import state.ScoreEventStore
import app.state.SettingsManager
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.ui.isAlive
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.logEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.random.Random

internal class UserEnergyCoverVC(parent: KodeinViewElement, private val userId: String?) :
    BaseViewController(parent, R.layout.mdr_island_treasure_vc_cover_energy) {

    /**
     * Resolved against the activity on first access.
     */
    private val viewModel by lazy { obtainViewModel(activity, UserIslandVM::class.java) }

    /**
     * Slots in the layout's child order; this order decides which free slot is filled first.
     */
    private val scoreViews = arrayListOf<FrameLayout>()

    /**
     * Float amplitude: 6 dp rounded to whole pixels, used up or down by flowAnimation.
     */
    private val offsetTrans = dpToPxRounded(6)

    override fun bindViews() {
        super.bindViews()
        rootView.findViewById<ConstraintLayout>(R.id.cls_energy_root).run {
            // An empty layout skips the loop; non-FrameLayout children never become slots, and all
            // slots share the one lazy listener.
            childCount.takeIf { it > 0 }?.let {
                for (i in 0 until it) {
                    val child = getChildAt(i)
                    if (child is FrameLayout) {
                        scoreViews.add(child)
                        child.setOnClickListener(receiveListener)
                    }
                }
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        if (isOwner()) {
            // Each emission is a pair: first says whether to clear that type's receiving flags,
            // second is the new total; clearing first lets the refresh redraw slots that were
            // mid-collect.
            observe(viewModel.giveEventScore) {
                resetReceiveState(it.first, ScoreType.SCORE_FLOWER)
                refreshBubbles(it.second, ScoreType.SCORE_FLOWER)
            }
            observe(viewModel.timeEventScore) {
                resetReceiveState(it.first, ScoreType.SCORE_COUNTDOWN)
                refreshBubbles(it.second, ScoreType.SCORE_COUNTDOWN)
            }
            observe(viewModel.markEventScore) {
                resetReceiveState(it.first, ScoreType.SCORE_MOOD)
                refreshBubbles(it.second, ScoreType.SCORE_MOOD)
            }

            observeEvent(SettingsManager.scoreEvents) {
                // The score is re-fetched only when first is true and third equals 1; other fields
                // are not checked.
                if (it.first && it.third == 1) {
                    viewModel.requestMyScore()
                }
            }

            observeEvent(LetterStore.sendResult) {
                viewModel.requestMyScore()
            }

            // Ticking and the first score request happen only in owner mode, after all owner
            // observers are registered.
            viewModel.startTicking()
            viewModel.requestMyScore()
        } else {
            observe(ScoreEventStore.ownerScore) { p ->
                if (userId == p.first && p.second > 0) {
                    viewModel.receiveScore(ScoreType.SCORE_SEND.score, p.second)
                    // 延迟 2600ms 后在主线程刷新赠送的气泡
                    lifecycleScope.launch(Dispatchers.Default) {
                        delay(2600)
                        withContext(Dispatchers.Main) {
                            refreshBubbles(p.second, ScoreType.SCORE_SEND)
                        }
                    }
                }
            }
        }
    }

    private fun isOwner(): Boolean {
        // A null or empty userId is treated as owner mode.
        return userId.isNullOrEmpty()
    }

    // 花朵类型分散到多个气泡，其余类型使用单个气泡
    private fun refreshBubbles(score: Int, type: ScoreType) {
        if (type == ScoreType.SCORE_FLOWER) {
            refreshRandomBubble(type, score)
        } else {
            refreshNormalBubble(type, score)
        }
    }

    private fun refreshNormalBubble(type: ScoreType, score: Int) {
        // clearBubble only hides a slot and never removes its type tag, so a slot once claimed
        // stays reserved for that type.
        val view = scoreViews.firstOrNull {
            it.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == type
        }
        Timber.d("重新设置爱心值:calNormalBubble $type $score $view")
        view?.apply {
            val receiving = getTag(R.id.mdr_island_treasure_score_receive) as? Boolean
            // A non-positive score, or a slot whose collect is in progress, hides the bubble
            // instead of updating it.
            if (score <= 0 || receiving == true) {
                clearBubble(view)
            } else {
                setBubbleText(view, score.toString())
                resetBubble(view)
            }
        } ?: kotlin.run {
            // If no slot has this type yet, the first untagged slot is claimed; when every slot is
            // tagged, nothing is shown.
            if (score > 0) {
                scoreViews.firstOrNull { it.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == null }
                    ?.apply {
                        resetBubble(this)
                    }?.also {
                        it.setTag(R.id.mdr_island_treasure_score_type, type)
                        setBubbleText(it, score.toString())
                    }
            }
        }
    }

    private fun refreshRandomBubble(type: ScoreType, score: Int) {
        // Slots of this type that are mid-collect are left out, so a refresh never touches them.
        val views = scoreViews.filter {
            it.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == type &&
                    it.getTag(R.id.mdr_island_treasure_score_receive) as? Boolean != true
        }
        Timber.d("重新设置爱心值:calRandomBubble $type $score $views")
        if (score <= 0) {
            for (it in views) {
                clearBubble(it)
            }
            return
        }
        // Splits the score into at most three chunks: 5 gives [5], 13 gives [8, 5], 30 gives [8,
        // 8, 14], so only the third chunk can exceed 8.
        val scores = when {
            score <= 8 -> intArrayOf(score)
            score <= 16 -> intArrayOf(8, score - 8)
            else -> intArrayOf(8, 8, score - 16)
        }
        // 都没展示，按顺序展示在空位中
        if (views.isEmpty()) {
            // index walks the chunks as free slots are found; if there are fewer free slots than
            // chunks, the remaining chunks are not shown.
            var index = 0
            // 填充空位
            for (i in 0 until scoreViews.size) {
                val view = scoreViews[i]
                if (view.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == null) {
                    val singleScore = scores[index]
                    resetBubble(view)
                    view.setTag(R.id.mdr_island_treasure_score_type, type)
                    setBubbleText(view, singleScore.toString())
                    index++
                }
                if (index >= scores.size) {
                    return
                }
            }
            return
        }

        // Same count: each slot's text is rewritten in place and its float restarted.
        if (scores.size == views.size) {
            for (index in scores.indices) {
                setBubbleText(views[index], scores[index].toString())
                resetBubble(views[index])
            }
        } else if (scores.size > views.size) { // 数量增加
            // Existing slots take the first chunks, and free slots take the rest from
            // scores[views.size]; e.g. one slot and score 20 gives [8, 8, 4], so the slot shows 8
            // and two free slots get 8 and 4.
            for ((index, view) in views.withIndex()) {
                val singleScore = scores[index]
                view.setTag(R.id.mdr_island_treasure_score_type, type)
                setBubbleText(view, singleScore.toString())
                if (view.getTag(R.id.mdr_island_treasure_score_receive) as? Boolean != true) {
                    resetBubble(view)
                }
            }
            var index = 0
            val usedIndex = views.size
            val restCount = scores.size - views.size
            // 填充空位
            for (i in 0 until scoreViews.size) {
                val view = scoreViews[i]
                if (view.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == null) {
                    val singleScore = scores[usedIndex + index]
                    view.setTag(R.id.mdr_island_treasure_score_type, type)
                    setBubbleText(view, singleScore.toString())
                    // 未在收取中
                    if (view.getTag(R.id.mdr_island_treasure_score_receive) as? Boolean != true) {
                        resetBubble(view)
                    }
                    index++
                }
                if (index >= restCount) {
                    return
                }
            }
        } else { // 数量减少
            // Fewer chunks: extra slots are hidden but keep their type tag, so a later refresh of
            // this type can reuse them; e.g. three slots and score 10 gives [8, 2], and the third
            // slot is hidden.
            for ((index, view) in views.withIndex()) {
                val singleScore = scores.getOrNull(index)
                if (singleScore != null) {
                    view.setTag(R.id.mdr_island_treasure_score_type, type)
                    setBubbleText(view, singleScore.toString())
                    if (view.getTag(R.id.mdr_island_treasure_score_receive) as? Boolean != true) {
                        resetBubble(view)
                    }
                } else {
                    clearBubble(view)
                }
            }
        }
    }

    // 隐藏气泡
    private fun clearBubble(view: View) {
        // The infinite float must be cleared, or it would keep running on the hidden view.
        view.clearAnimation()
        view.makeGone()
    }

    // 气泡重新展示
    private fun resetBubble(view: View) {
        // Cancels any running float, then shows the view and schedules a new one.
        view.clearAnimation()
        view.makeVisible()
        startRandomFlow(view)
    }

    // 漂浮动画
    private fun startRandomFlow(view: View) {
        // A random 0–599 ms delay gives each bubble its own start time.
        val flowDelay = getRandomSeed().nextInt(600).toLong()
        view.postDelayed({
            flowAnimation(view, this)
        }, flowDelay)
    }

    /**
     * Picks up or down at random, moves by offsetTrans over 1600 ms, then reverses, repeating
     * until clearAnimation is called.
     */
    private fun flowAnimation(view: View, vc: UserEnergyCoverVC) {
        view.clearAnimation()
        val isTop = vc.getRandomSeed().nextBoolean()
        val offsetTrans = (if (isTop) -vc.offsetTrans else vc.offsetTrans).toFloat()
        TranslateAnimation(0f, 0f, 0f, offsetTrans).apply {
            duration = 1600
            repeatCount = TranslateAnimation.INFINITE
            repeatMode = TranslateAnimation.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }.also { anim ->
            view.startAnimation(anim)
        }
    }

    private fun getRandomSeed() = Random.Default

    /**
     * Runs only when init is true; it sets the flag to false on every slot of this type so the
     * next refresh treats them as available.
     */
    private fun resetReceiveState(init: Boolean, type: ScoreType) {
        if (init) {
            scoreViews.forEach {
                if (it.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType == type) {
                    it.setTag(R.id.mdr_island_treasure_score_receive, false)
                }
            }
        }
    }

    /**
     * The label is expected as the first child; if that child is not a TextView, the text is not
     * set.
     */
    private fun setBubbleText(container: FrameLayout, text: String) {
        (container.getChildAt(0) as? TextView)?.text = text
    }

    /**
     * Returns null when the first child is not a TextView; the listener then gets "null", which
     * toIntOrNull rejects.
     */
    private fun getBubbleText(container: FrameLayout) = (container.getChildAt(0) as? TextView)?.text

    private val receiveListener by lazy {
        View.OnClickListener { targetView ->
            val receiving = targetView?.getTag(R.id.mdr_island_treasure_score_receive) as? Boolean
            if (receiving == true) {
                ToastUtils.showText("努力收取中...")
                return@OnClickListener
            }
            val scoreType = targetView?.getTag(R.id.mdr_island_treasure_score_type) as? ScoreType
            // The amount collected is parsed from the bubble's displayed text, so the label is the
            // source of the value.
            val value = (targetView as? FrameLayout)?.let { getBubbleText(it).toString() }?.toIntOrNull()
            val scoreValue = scoreType?.score ?: 0
            Timber.d("收取爱心值1: $value $scoreType $targetView")
            // Both the shown value and the type's score must be positive; otherwise only the log
            // event is sent.
            if ((value ?: 0) > 0 && scoreValue > 0) {
                targetView?.setTag(R.id.mdr_island_treasure_score_receive, true)
                // Send-type bubbles only play the effect and hide; their flag is reset right away,
                // since receiveScore was already called when the ownerScore event arrived.
                if (scoreValue == ScoreType.SCORE_SEND.score) {
                    Timber.d("收取爱心值4: sendScoreAnim:${targetView}")
                    playSendEffect(targetView)
                    targetView.setTag(R.id.mdr_island_treasure_score_receive, false)
                    clearBubble(targetView)
                } else {
                    Timber.d("收取爱心值2: $targetView")
                    targetView?.let { clearBubble(it) }
                    // The bubble is hidden before the request, and its receiving flag stays true
                    // until a later init emission resets it; neither callback changes the slot.
                    viewModel.receiveScore(scoreValue, value!!, {
                        Timber.d("收取爱心值3: $targetView")
                    }) { _, msg ->

                    }
                }
            }
            logEvent("XDBX0009")
        }
    }

    /**
     * Places an 80×120 dp effect at the tapped bubble's left and top in its parent, shifted 23 dp
     * left and 70 dp up. It plays once, and when it ends it removes itself if the controller is
     * still alive.
     */
    private fun playSendEffect(tvAnchor: View) {
        val svgaView = AssetsSVGAImageView(activity)
        val cx = tvAnchor.left
        val cy = tvAnchor.top
        val widthDp = dpToPxRounded(80)
        val heightDp = dpToPxRounded(120)
        ConstraintLayout.LayoutParams(widthDp, heightDp).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = cx - dpToPxRounded(23)
            topMargin = cy - dpToPxRounded(70)
        }.also { svgaView.layoutParams = it }
        svgaView.loops = 1
        rootView.findViewById<ConstraintLayout>(R.id.cls_energy_root).addView(svgaView)
        svgaView.setSvgaEndListener(SafeRunnable(this) {
            if (this.isAlive()) {
                (rootView.findViewById<ConstraintLayout>(R.id.cls_energy_root))?.removeView(svgaView)
            }
        })
        svgaView.playAssets("island/receive_other_score.svga")
    }
}
