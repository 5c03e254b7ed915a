/*
 * Shows a typed-text bubble on the view held by an ImageryDcrVC, and loads element images.
 * TypeTextCoroutine can run on any dispatcher but switches to Dispatchers.Main for every view
 * change. Each step is handed to a small invoker class that looks up fl_blackboard or
 * tv_blackboard from imageryVc.root. Non-empty text runs reset, then per-character updates, then
 * slide-and-hide, in that order.
 */
package com.quanetia.xindao.imagery

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.animator.fadeFromTo
import com.quanetia.animator.slideHorizontal
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.feature.image.resolveUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Bubble text animation.
 */
private class TypeTextCoroutine(private val text: String, private val imageryVc: ImageryDcrVC) {

    /**
     * Suspends 120 ms per character plus 1000 ms; for "hi" that is two text updates, then 1240 ms
     * before the bubble slides out.
     */
    suspend operator fun invoke() =
        if (text.isEmpty()) {
            withContext(Dispatchers.Main) { FadeInBubble(imageryVc).invoke() }
        } else {
            withContext(Dispatchers.Main) { ResetBubble(imageryVc).invoke() }
            val sb = StringBuilder()
            for (char in text) {
                sb.append(char)
                // The same StringBuilder is set as the text each time, so the view shows the
                // prefix typed so far.
                withContext(Dispatchers.Main) { UpdateBubbleText(imageryVc, sb).invoke() }
                delay(120L)
            }
            delay(1000L)
            withContext(Dispatchers.Main) { FadeOutBubble(imageryVc).invoke() }
        }

    /**
     * Animates the bubble away and hides it, if it is currently shown.
     */
    private class FadeInBubble(private val imageryVc: ImageryDcrVC) {

        operator fun invoke() {
            // Skips the animation when the bubble is not visible, so empty text on a hidden bubble
            // changes nothing.
            if (imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard).visibility == View.VISIBLE) {
                imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard)
                    .slideHorizontal(0f, onEnd = FadeInBubbleEnd(imageryVc)::hideLayout)
            }
        }

        private class FadeInBubbleEnd(private val imageryVc: ImageryDcrVC) {

            fun hideLayout(v: View) {
                imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard).makeGone()
            }
        }
    }

    private class ResetBubble(private val imageryVc: ImageryDcrVC) {

        operator fun invoke() {
            imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard).makeVisible()
            // Made visible first so that the fade starting from alpha 0 can be seen.
            imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard).fadeFromTo(fromAlpha = 0f)
        }
    }

    private class UpdateBubbleText(private val imageryVc: ImageryDcrVC, private val sb: StringBuilder) {

        operator fun invoke() {
            imageryVc.root.findViewById<AppCompatTextView>(R.id.tv_blackboard).text = sb
        }
    }

    private class FadeOutBubble(private val imageryVc: ImageryDcrVC) {

        operator fun invoke() {
            // Runs without a visibility check; the layout is set gone only when the slide ends.
            imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard)
                .slideHorizontal(0f, onEnd = FadeOutBubbleEnd(imageryVc)::hideLayout)
        }

        private class FadeOutBubbleEnd(private val imageryVc: ImageryDcrVC) {

            fun hideLayout(v: View) {
                imageryVc.root.findViewById<FrameLayout>(R.id.fl_blackboard).makeGone()
            }
        }
    }
}

private class ImageUrlLoader(private val bean: ImageryElementBean) {

    fun ImageView.loadImage() {
        // Callable only with an ImageUrlLoader as receiver scope, for example inside with(loader).
        loadImageWithCallback(bean.img.resolveUrl(screenWidth()))
    }
}
