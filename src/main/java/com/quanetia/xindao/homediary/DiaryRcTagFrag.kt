/*
 * Fills four tag labels from a mood recommendation held in DiaryRcVM and slides or fades them in
 * and out. bindTags picks which match tags and product-type label to show. animateTag runs one
 * animation per view, tracked in animMap. initData connects three view-model streams: the
 * recommendation rebinds the labels, the appear state shows or fades them, and the hidden state
 * hides the container and, on reveal, rebinds the labels after a delay so they animate back in.
 */
package com.quanetia.xindao.homediary

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.observeChange
import com.quanetia.cookielib.observeData
import com.quanetia.xindao.entity.course.MoodMatchTagBean
import com.quanetia.xindao.entity.course.UserMoodRcBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.views.SimpleAnimationListener
import kotlinx.android.synthetic.main.mdr_homediary_frag_tag_rc.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DiaryRcTagFrag : BaseFrag() {

    private val viewModel by lazy { getViewModel(DiaryRcVM::class.java) }

    private val tagViews by lazy { arrayOf(tv_tag1, tv_tag2, tv_tag3, tv_tag4) }

    /**
     * Per view, the direction of its latest animation (true for show) and that animation, used by
     * animateTag to ignore a repeated request.
     */
    private val animMap by lazy { ArrayMap<View, Pair<Boolean, Animation>>() }

    override val layoutId: Int
        get() = R.layout.mdr_homediary_frag_tag_rc

    private fun bindTags(prod: UserMoodRcBean?) {
        // 按位置存放标签：1 内容，2 年龄，0 默认
        val typeMap = ArrayMap<Int, MoodMatchTagBean>()
        // CONTENT keeps the first content tag unless a CONTENT_SUB already holds slot 1;
        // CONTENT_SUB replaces a CONTENT but not an earlier CONTENT_SUB; AGE keeps the last one
        // seen. E.g. [CONTENT a, CONTENT_SUB b, CONTENT c, AGE d] leaves slot 1 = b, slot 2 = d.
        prod?.matchTags?.forEach {
            when (it.tagType) {
                "CONTENT" -> {
                    typeMap[1] = typeMap[1] ?: it
                }

                "CONTENT_SUB" -> {
                    val old = typeMap[1]
                    if (old?.tagType != "CONTENT_SUB") {
                        typeMap[1] = it
                    }
                }

                "AGE" -> {
                    typeMap[2] = it
                }
            }
        }

        // The placeholder is added only when no tag matched, so the map never holds more than two
        // entries.
        if (typeMap.isEmpty()) {
            typeMap[0] = MoodMatchTagBean("-4", "", "NORMAL", "岛友在看")
        }
        val tags = typeMap.values
            .mapNotNullTo(ArrayList<MoodMatchTagBean>()) { it }

        val tv = if (prod != null) {
            when (prod.productType) {
                "ARTICLE" -> {
                    "暖视频"
                }

                "TEST" -> {
                    "心理测试"
                }

                "COURSE" -> {
                    "轻课"
                }

                "CHALLENGE" -> {
                    "情绪训练营"
                }

                else -> {
                    null
                }
            }
        } else {
            null
        }

        // Views 0, 1 and 3 take the remaining tags in turn, while view 2 shows only the product
        // type; with at most two tags, view 3 is always GONE.
        tagViews.forEachIndexed { index, textView ->
            if (index == 2) {
                // 产品类型 标签
                textView.visibility = if (tv != null) View.VISIBLE else View.GONE
                if (tv != null) {
                    textView.text = tv
                    // A label animates in only while the appear state is 1 and it is not already
                    // fully opaque.
                    if (viewModel.appearState().value == 1 && textView.alpha != 1f) {

                        animateTag(textView, true, index == 1 || index == 2)
                    }
                }
                return@forEachIndexed
            }
            val bean = tags.removeFirstOrNull()
            textView.clearAnimation()
            textView.visibility = if (bean != null) View.VISIBLE else View.GONE
            if (bean != null) {
                textView.text = bean.content
                if (viewModel.appearState().value == 1 && textView.alpha != 1f) {
                    // Views 1 and 2 slide in from the left, views 0 and 3 from the right.
                    animateTag(textView, true, index == 1 || index == 2)
                }
            }
        }
    }

    private fun animateTag(view: View, show: Boolean, left: Boolean) {

        val old = animMap[view]
        // A request in the same direction as an unfinished animation is ignored, so that animation
        // is not restarted.
        if (old != null && old.first == show && !old.second.hasEnded()) {
            return
        }

        view.clearAnimation()

        val anim = AnimationSet(true)
        animMap[view] = show to anim

        val curAlpha = view.alpha

        // Showing starts at an alpha of at least 0.1, so a fully transparent label begins faintly
        // visible.
        val begAlpha = if (show) {
            curAlpha.coerceAtLeast(0.1f)
        } else {
            curAlpha
        }

        val endAlpha = if (show) 1f else 0f
        val alphaAnim = AlphaAnimation(begAlpha, endAlpha).apply {
            duration = 300
        }
        anim.addAnimation(alphaAnim)
        Timber.d("appearJob: alphaAnim $show $begAlpha $endAlpha ")

        // The move is 32% of the view's own width. Showing goes from +0.32 to 0 and hiding from 0
        // to +0.32; left flips both to negative values.
        val span = 0.32f

        var begX = if (show) span else 0f
        var endX = if (show) 0f else span
        // 横向
        if (left) {
            begX = -begX
            endX = -endX
        }

        val transAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            begX,
            Animation.RELATIVE_TO_SELF,
            endX,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        ).apply {
            duration = 300
        }
        anim.addAnimation(transAnim)
        Timber.d("appearJob: transAnim $show $begX $endX ")

        anim.setAnimationListener(object : SimpleAnimationListener() {

            override fun onAnimationEnd(animation: Animation?) {
                // A view animation does not change the alpha property, so the final value is
                // stored here to keep the end state after the animation is cleared.
                view.alpha = if (show) 1f else 0f
            }
        })

        view.startAnimation(anim)


    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        observeData(viewModel.appearState()) {
            tagViews.forEachIndexed { index, textView ->
                Timber.d("appearJob: $it ${textView.alpha}")
                // Hidden labels are left alone. In state 1, visible labels become opaque at once;
                // in any other state, those not already transparent fade out.
                if (textView.visibility == View.VISIBLE) {
                    if (it == 1) {
                        textView.alpha = 1f
                    } else {
                        if (textView.alpha != 0f) {
                            animateTag(textView, false, index == 1 || index == 2)
                        }
                    }
                }
            }
        }

        observeChange(viewModel.hiddenState(), object : ValueObserver<Boolean>() {
            override fun onValueChanged(old: Boolean?, new: Boolean) {
                if (old == new) return

                // Hiding only makes the container transparent, while revealing resets the labels
                // to transparent and rebinds them later.
                cls_tags.alpha = if (new) 0f else 1f
                if (!new) {
                    tagViews.forEach { it.alpha = 0f }
                    lifecycleScope.launch {
                        // After 360 ms the labels are set transparent again. After another 600 ms,
                        // bindTags runs with the latest recommendation and animates them in if the
                        // appear state is 1.
                        delay(360)
                        withContext(Dispatchers.Main) {
                            tagViews.forEach { it.alpha = 0f }
                        }
                        delay(600)
                        withContext(Dispatchers.Main) {
                            bindTags(viewModel.moodRcBean().value)
                        }
                    }
                }
            }
        })

        observeData(viewModel.moodRcBean()) {
            bindTags(it)
        }
    }
}
