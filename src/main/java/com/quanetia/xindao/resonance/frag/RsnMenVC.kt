/*
 * Drives one figure slot on the resonance page, chosen by index. It watches the page view model's
 * match list and the global weather, takes the match at its own index and renders it through
 * applyMatch. A match whose touch fire flag is 1 shows an embedded imagery preview and cover
 * animations from the men view model. Any other match shows an unfired SVGA animation with a
 * randomly staggered start. The text-or-tag choice for the mood area is kept in sticky storage per
 * match id and message id, so a message keeps its look across rebinds. An anim-lock event hides
 * the slot for three seconds and then replays the latest match, and slot 1 can show a guide bubble
 * that is marked as seen in sticky storage.
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.floatAnim
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observeSticky
import com.quanetia.storage.getSticky
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.singleClick
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.resonance.MatchBubbleBean
import com.quanetia.xindao.entity.resonance.RsnPopStyleMeta
import com.quanetia.xindao.entity.resonance.SingleMatchBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.textWalkAnim
import com.quanetia.xindao.feature.base.weather.currentWeather
import com.quanetia.xindao.feature.base.weather.globalWeather
import com.quanetia.xindao.feature.image.loadIcon
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.sizedUrl
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.lastRsnInfo
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RImageView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 共鸣页人
 */
class RsnMenVC(
    parent: KodeinViewElement,
    private val index: Int
) : BaseViewController(parent, R.layout.mdr_resonance_vc_men, index.toString()) {

    /**
     * Page view model that supplies the match list, weather type and imagery lookup, plus the
     * events observed in observeData; clicks are reported to it with this slot's index.
     */
    private val viewModel by lazy { obtainViewModel(viewModelOwner(), RsnPageVM::class.java) }
    /**
     * Built through an ARouter route on first access, which is the attachTo call in initView; the
     * provider receives this slot's index under "extras_append".
     */
    private val imageryVC by lazy {
        val provider = if ("/imagery/preview_user".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/imagery/preview_user").navigation() as ViewControllerProvider
        }
        provider!!.create(this) {
            putString("extras_append", index.toString())
        } as BaseViewController
    }

    /**
     * Slots whose index is in this set always get mood style 2 (the tag layout) in bindMood
     * instead of a random pick.
     */
    private val justTag by lazy {
        setOf(2, 5, 16, 17)
    }

    /**
     * True while an anim-lock event is running; the match and weather observers still store the
     * match but skip rendering until the delayed coroutine clears the flag and re-renders.
     */
    private val animLocked by lazy { AtomicBoolean(false) }

    /**
     * Follow state from the previous imagery preview; null until the first one, so the first
     * preview never reports a change.
     */
    private var lastFollowed: Boolean? = null
    /**
     * Match at this slot's index from the latest list; null when the list is null or has no entry
     * at that index.
     */
    private var matchInfo: SingleMatchBean? = null

    /**
     * Only the slot with this index can show the guide bubble.
     */
    private val guideIndex = 1
    private var animDelayJob: Job? = null
    private var guideJob: Job? = null

    /**
     * 人点击处理
     */
    private fun onMenClick() {
        viewModel.clickMenIndex().post(index)
        trackEvent("GH0003")
    }

    /**
     * 点火顶灯的数据
     */
    private val menVM by lazy { obtainViewModel(viewModelOwner(), RsnMenVM::class.java) }

    /**
     * Returns without touching the view when there is no last resonance id; otherwise menVM picks
     * the asset and a mirror flag from id, slot index and weather type, and flip mirrors the view
     * with scaleX -1.
     */
    private fun updateMenAnim(type: Int) {
        val lastInfo = lastRsnInfo.value

        lastInfo?.id ?: return

        val (anim, flip) = menVM.menAt(
            lastRsnInfo.value?.id!!,
            index,
            type
        )

        root.findViewById<AssetsSVGAImageView>(R.id.asi_men_unfired).let {
            it.loadAsset(anim)
            it.scaleX = if (flip) -1f else 1f
        }

    }

    private fun loadMenAnim() {
        updateMenAnim(viewModel.weatherType(currentWeather))
        // Cancels the previous stagger job so quick rebinds do not leave two coroutines stopping
        // and starting the same view.
        animDelayJob?.cancel()
        animDelayJob = lifecycleScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                root.findViewById<AssetsSVGAImageView>(R.id.asi_men_unfired).stopAnim()
            }
            // 随机错开各人的动画开始时间
            delay(Random.nextLong(0, 5_000))
            withContext(Dispatchers.Main) {
                root.findViewById<AssetsSVGAImageView>(R.id.asi_men_unfired).startAnim()
            }
        }
    }

    /**
     * A null match hides the whole slot; the fired and unfired branches each show their own views
     * and hide the other branch's views.
     */
    private fun applyMatch(info: SingleMatchBean?) {
        info ?: run {
            hide()
            return
        }
        show()
        // Only a flag of exactly 1 counts as fired; a null matchInfo or any other value takes the
        // unfired branch.
        val isFired = info.matchInfo?.touchFireFlag == 1
        if (isFired) {
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_unfired).makeGone()
            imageryVC.show()
            root.findViewById<View>(R.id.click_imagery).makeVisible()
            openImageryPreview(info.message?.uuid)
        } else {
            imageryVC.hide()
            root.findViewById<View>(R.id.click_imagery).makeGone()
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_unfired).makeVisible()
            loadMenAnim()
        }
        // bindFireAnim reads the matchInfo field, not info; every caller shown passes that field,
        // so both are the same object.
        bindFireAnim()
        bindMood(info)
        delayShowGuide()
    }

    private fun openImageryPreview(uuid: String?) {
        // Nothing is pushed to the preview when findImagery finds no imagery for the uuid.
        viewModel.findImagery(uuid)?.let {
            val newFollowed = matchInfo?.message?.user?.followed == 1
            // Example: last true and now false gives true; last null gives false regardless of the
            // new value.
            val isFollowChanged = lastFollowed?.run { this != newFollowed } == true
            lastFollowed = newFollowed
            imageryVC.putAllArgs(
                Bundle().also { bundle ->
                    bundle.putString("extras_append", uuid)
                    bundle.putString("extras_arg", GsonHelper.toJson(it))
                    // True when the user is not followed, meaning followed is anything but 1.
                    bundle.putBoolean("extras_data", !newFollowed)
                    bundle.putBoolean("extras_style", isFollowChanged)
                }
            )
        }
    }

    /**
     * Read from sticky storage on every access; it holds the match id and a map from message id to
     * chosen mood style.
     */
    private val lastStyle: RsnPopStyleMeta?
        get() = getStickyClass(
            "resonance_pop_styles",
            RsnPopStyleMeta::class.java
        )

    private fun bindMood(info: SingleMatchBean) {
        val message = info.message
        // A picture URL takes priority over both the text and tag styles.
        if (!message?.picture?.pictureUrl.isNullOrEmpty()) {
            root.findViewById<AppCompatTextView>(R.id.tv_mood_des).makeGone()
            root.findViewById<LinearLayout>(R.id.ll_mood_tag).makeGone()
            root.findViewById<RImageView>(R.id.iv_mood_pic).let {
                it.makeVisible()
                it.loadImage(
                    message?.picture?.pictureUrl.sizedUrl(30.dpToPxRounded)
                )
            }
        } else {
            var style = lastStyle
            val popIndex = style?.styles?.get(message?.id)
            val tag = info.matchBubbles?.firstOrNull {
                it.bubbleType == "SUB_CONTENT_TAG" || it.bubbleType == "CONTENT_TAG"
            }
            // The stored style is reused only when the map belongs to the current match; e.g. a
            // stored matchId "A" with current "B" falls through to a new pick.
            if (popIndex != null && style?.matchId == lastRsnInfo.value?.id) {
                bindMoodTag(
                    popIndex,
                    message,
                    tag
                )
                return
            }
            val tempPopIndex = if (justTag.contains(index)) {
                2
            } else {
                // Random.nextInt excludes the upper bound, so this yields 1 (text) or 2 (tag).
                Random.nextInt(
                    1,
                    3
                )
            }
            // A missing map or one from another match is replaced by an empty one, dropping the
            // old match's entries.
            if (style == null || style.matchId != lastRsnInfo.value?.id) {
                style = RsnPopStyleMeta(
                    lastRsnInfo.value?.id ?: "",
                    ArrayMap()
                )
            }
            // Messages without an id all share one key, so they share a single stored style.
            style.styles[message?.id ?: ""] = tempPopIndex
            putIfSticky(
                "resonance_pop_styles",
                style
            )
            bindMoodTag(
                tempPopIndex,
                message,
                tag
            )
        }
    }

    /**
     * Both cover views are cleared in three cases: no resonance id, a match that is not fired, or
     * no triple from menVM.
     */
    private fun bindFireAnim() {

        if (lastRsnInfo.value?.id.isNullOrEmpty()) {
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_boot).setImageResource(0)
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_up).setImageResource(0)
            return
        }
        matchInfo?.matchInfo?.touchFireFlag?.takeIf { flag ->
            flag == 1 // 碰碰了
        } ?: run {
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_boot).setImageResource(0)
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_up).setImageResource(0)
            return
        }

        // The first asset goes to the up view and the second to the boot view; the third is the
        // mirror flag for both.
        val triple = menVM.coverTripleAt(
            lastRsnInfo.value?.id!!,
            index,
            viewModel.weatherType(currentWeather)
        ) ?: run {
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_boot).setImageResource(0)
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_up).setImageResource(0)
            return
        }

        root.findViewById<AssetsSVGAImageView>(R.id.asi_men_up).let {
            it.loadAsset(triple.first)
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_boot).loadAsset(triple.second)
            // Both views get the same scale: third true sets -1 on each, false sets 1.
            it.scaleX = if (triple.third) -1f else 1f
            root.findViewById<AssetsSVGAImageView>(R.id.asi_men_boot).run {
                scaleX = if (!triple.third) 1f else -1f
            }
        }
    }

    private fun bindMoodTag(
        style: Int,
        mood: MoodBean?,
        bubble: MatchBubbleBean?
    ) {
        // Style 1 shows the trimmed mood text; any other value shows the tag icon layout.
        if (style == 1) {
            root.findViewById<RImageView>(R.id.iv_mood_pic).makeGone()
            root.findViewById<LinearLayout>(R.id.ll_mood_tag).makeGone()
            root.findViewById<AppCompatTextView>(R.id.tv_mood_des).let {
                it.makeVisible()
                it.text = mood?.content?.trim()
            }
        } else {
            root.findViewById<RImageView>(R.id.iv_mood_pic).makeGone()
            root.findViewById<AppCompatTextView>(R.id.tv_mood_des).makeGone()
            root.findViewById<LinearLayout>(R.id.ll_mood_tag).makeVisible()
            root.findViewById<ImageView>(R.id.iv_mood_tag).let {
                it.loadIcon(mood?.moodTag?.icon)
            }
            bubble?.run {
                root.findViewById<TextView>(R.id.tv_mood_tag).makeVisible()
                // Container width is the measured bubble text plus 65dp and 2dp; e.g. 100px of
                // text at density 3 gives 100 + 195 + 6 = 301px.
                val textWidth = root.findViewById<TextView>(R.id.tv_mood_tag).paint.measureText(bubbleText ?: "") + 65.dpToPxRounded + 2.dpToPxRounded
                root.findViewById<TextView>(R.id.tv_mood_tag).text = bubbleText
                root.findViewById<LinearLayout>(R.id.ll_mood_tag).run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = textWidth.toInt()
                    this.layoutParams = layoutParams
                }
            } ?: run {
                root.findViewById<TextView>(R.id.tv_mood_tag).makeGone()
                root.findViewById<LinearLayout>(R.id.ll_mood_tag).run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // Without a bubble the container falls back to a fixed 67dp width holding only
                    // the icon.
                    layoutParams.width = 67.dpToPxRounded
                    this.layoutParams = layoutParams
                }
            }
        }

    }

    /**
     * Each call from applyMatch checks again, so an active job or an already-set flag stops any
     * second guide.
     */
    private fun delayShowGuide() {
        if (guideJob?.isActive == true) {
            return
        }

        if (index != guideIndex || guideMenClick) {
            return
        }

        guideJob = lifecycleScope.launch {
            // The bubble appears 3 seconds after the first bind, with a walking text animation and
            // a float animation.
            delay(3000)
            withContext(Dispatchers.Main) {
                root.findViewById<AppCompatTextView>(R.id.asi_men_guide).makeVisible()
                this@RsnMenVC.textWalkAnim(
                    "和你有相同心情的岛友出现了\n点击看看大家的心事，相互鼓励吧",
                    root.findViewById<AppCompatTextView>(R.id.asi_men_guide)
                )

                root.findViewById<AppCompatTextView>(R.id.asi_men_guide).floatAnim(3f.dipToPx())
                // Set once the bubble is shown, so later delayShowGuide calls return early.
                putIfSticky("resonance_click_men_new", true)
            }
        }
    }

    /**
     * Read from sticky storage on every access, so a write from either guide path takes effect at
     * once.
     */
    private val guideMenClick: Boolean
        get() = getSticky("resonance_click_men_new", false)

    /**
     * The slot starts hidden until a match arrives; every clickable area leads to onMenClick, but
     * only click_men goes through singleClick.
     */
    override fun initView() {
        super.initView()
        hide()
        root.findViewById<View>(R.id.click_men).singleClick {
            onMenClick()
        }
        root.findViewById<AppCompatTextView>(R.id.tv_mood_des).setOnClickListener {
            onMenClick()
        }
        root.findViewById<LinearLayout>(R.id.ll_mood_tag).setOnClickListener {
            onMenClick()
        }
        root.findViewById<RImageView>(R.id.iv_mood_pic).setOnClickListener {
            onMenClick()
        }
        root.findViewById<View>(R.id.click_imagery).setOnClickListener {
            onMenClick()
        }
        // Attaching here is the first access to imageryVC, so this creates the preview controller.
        imageryVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_men_imagery))
    }

    override fun observeData() {
        super.observeData()
        // Rebuilds the preview only when the changed imagery belongs to this slot's message.
        observeSticky(viewModel.imageryChanged()) {
            if (matchInfo?.message?.uuid == it) {
                openImageryPreview(it)
            }
        }

        // After the 3-second lock, the latest matchInfo is applied, which may have been replaced
        // by observers during the lock.
        observeSticky(viewModel.animLockEvent()) {
            hide()
            animLocked.set(true)
            lifecycleScope.launch {
                delay(3000)
                animLocked.set(false)
                withContext(Dispatchers.Main) {
                    applyMatch(matchInfo)
                }
            }
        }

        observeSticky(viewModel.matchList()) {
            matchInfo = it?.getOrNull(index)
            if (animLocked.get()) return@observeSticky
            applyMatch(matchInfo)
        }

        observeSticky(globalWeather()) {
            // Weather changes the animation choice, so the current match is re-read and
            // re-rendered.
            matchInfo = viewModel.matchList().value?.getOrNull(index)
            if (animLocked.get()) return@observeSticky
            applyMatch(matchInfo)
        }

        // Registered only for the guide slot while the guide is unseen; any clicked match marks it
        // seen, cancels a pending guide and hides a visible bubble.
        if (index == guideIndex && !guideMenClick) {
            observeSticky(viewModel.clickedMatch()) {
                putIfSticky("resonance_click_men_new", true)
                guideJob?.cancel()
                if (root.findViewById<AppCompatTextView>(R.id.asi_men_guide).visibility == View.VISIBLE) {
                    root.findViewById<AppCompatTextView>(R.id.asi_men_guide).clearAnimation()
                    root.findViewById<AppCompatTextView>(R.id.asi_men_guide).makeGone()
                }
            }
        }
    }
}
