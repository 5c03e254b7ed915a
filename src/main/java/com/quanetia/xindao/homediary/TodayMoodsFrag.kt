/*
 * Shows today's mood card. It observes two view model streams. moodBrief supplies the week's mood
 * diary; the entry with isNowDay == 1 fills fl_moods with its first tag's icon and a sentence that
 * names the tag in bold, and the card is hidden when there is no such entry. appearEvent set to
 * true plays an appear animation and fades the card back in. Tapping the mood area uses the same
 * today lookup to choose between creating a mood and opening the warehouse.
 */
package com.quanetia.xindao.homediary

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.quanetia.animator.fadeFromTo
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.resonance.DayMoodBriefBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.path.ScenesPath
import kotlinx.android.synthetic.main.mdr_homediary_frag_mood_today.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * des:今日情绪
 */
class TodayMoodsFrag : BaseFrag() {

    /**
     * Lazy so the view model is only built when viewModel is first read, by an observer or click
     * handler.
     */
    private val viewModelLazy = lazy {
        createViewModel(DiaryRcVM::class.java)
    }

    override val layoutId: Int
        get() = R.layout.mdr_homediary_frag_mood_today

    private fun bindMoodIcon(bean: DayMoodBriefBean, targetLayout: FrameLayout) {
        targetLayout.makeVisible()
        // Reuses child 0 when it is an ImageView, else adds one sized 0x0 that the next step
        // resizes, so repeated updates keep a single icon.
        val iconView = (targetLayout.getChildAt(0) as? ImageView) ?: ImageView(context).also {
            targetLayout.addView(it, FrameLayout.LayoutParams(0, 0))
        }
        iconView.layoutParams = (iconView.layoutParams as FrameLayout.LayoutParams).apply {
            width = 44.dpToPxRounded()
            height = 44.dpToPxRounded()
            gravity = Gravity.CENTER
            leftMargin = 0
        }
        // A null or empty moodTag list passes null to loadImage.
        iconView.loadImage(bean.moodTag?.firstOrNull()?.icon)
        // Keeps only the icon; with childCount 3, removes 2 views starting at index 1.
        targetLayout.removeExtraViews(1)
    }

    private fun FrameLayout.removeExtraViews(index: Int) {
        try {
            // Nothing is removed when childCount is at most index.
            if (childCount > index) {
                removeViewsInLayout(index, childCount - index)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)

        asi_bottle.setOnClickListener {
            onBottleClick(it)
        }

        click_mood.bindClick {
            // A null or empty moodId means no mood is recorded for today.
            val moodId = viewModel.moodBrief.value?.weekMoodDiary?.weekMoods?.find {
                it.isNowDay == 1
            }?.moodId
            if (moodId.isNullOrEmpty()) {
                // Without today's mood, the create flow is started through the callback.
                RouteNavigator.gotoCreateMood(hostActivity) {
                    RouteNavigator.startCreateMood(activity = hostActivity)
                }
            } else {
                ScenesPath.navigateMoodWarehouse(activity, moodId)
            }
        }
    }

    private fun onBottleClick(view: View) {

    }

    override fun initData(rootView: View, savedInstanceState: Bundle?) {
        super.initData(rootView, savedInstanceState)
        observe(viewModel.appearEvent) {
            if (it) {
                lifecycleScope.launchWhenStarted {
                    // The card stays invisible during the animation and for 1.5s, then fades in.
                    fl_moods.alpha = 0f
                    asi_appear.play("diary/mood_appear.svga")
                    delay(1500L)
                    withContext(Dispatchers.Main) {
                        fl_moods.fadeFromTo(0f) { faded ->
                            faded.alpha = 1f
                        }
                    }
                }
            }
        }
        observe(viewModel.moodBrief) { data ->
            // 获取今天的心情简报
            val todayBrief = data?.weekMoodDiary?.weekMoods?.find {
                it.isNowDay == 1
            }

            // With no today entry, the card is hidden and no icon or text is bound.
            if (todayBrief == null) {
                fl_moods.makeGone()
                return@observe
            }

            fl_moods.makeVisible()
            // 显示心情图标
            bindMoodIcon(todayBrief, fl_moods)
            // 显示推荐文案
            val sb = SpannableStringBuilder("为 ")
            // boldStart is 2, the length of "为 ", so the bold span covers only the tag name; an
            // empty name gives a zero-length span.
            val boldStart = sb.length
            sb.append(todayBrief.moodTag?.firstOrNull()?.name ?: "")
            sb.setSpan(StyleSpan(Typeface.BOLD), boldStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(" 的你推荐")
            tv_reason.text = sb
        }
    }

    /**
     * Declared after its uses; the lazy delegate defers creation until the first access.
     */
    private val viewModel by viewModelLazy
}
