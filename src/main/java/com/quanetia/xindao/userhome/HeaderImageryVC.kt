package com.quanetia.xindao.userhome

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.view.isVisible
import com.quanetia.animator.fadeFromTo
import com.quanetia.animator.fadeOut
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Keeps the class and its name through code shrinking.
 */
@Keep
class HeaderImageryVC : BaseHeaderVC() {

    /**
     * Looked up on every access rather than cached.
     */
    private val flState: FrameLayout
        get() = root.findViewById(R.id.fl_state)

    private val tvState: TextView
        get() = root.findViewById(R.id.tv_state)

    override fun getLayoutId(): Int = R.layout.vc_user_home_header_imagery

    // Extras handed to the page opened from this header
    private val putExtras: Bundle.() -> Unit = {
        putString("extras_arg", viewModel.extrasArg())
    }

    // End-of-animation callback that stops the group's animation and hides it
    private fun goneOnEnd(group: ViewGroup): (View) -> Unit = {
        group.clearAnimation()
        group.makeGone()
    }

    // Types the text into the state bubble one character at a time and hides it after a pause;
    // an empty text only hides a visible bubble
    private suspend fun showBubble(text: String) {
        if (text.isEmpty()) {
            withContext(Dispatchers.Main) {
                // Fading out only when visible avoids animating a bubble that is already gone.
                if (flState.isVisible) {
                    flState.fadeOut(0f) {
                        flState.makeGone()
                    }
                }
            }
            return
        }
        withContext(Dispatchers.Main) {
            flState.makeVisible()
            flState.fadeFromTo(0f)
        }

        val stringBuilder = StringBuilder()
        var index = 0

        while (index < text.length) {
            stringBuilder.append(text[index].toString())
            // Views are only touched on the main thread. The delays run on the caller's
            // dispatcher.
            withContext(Dispatchers.Main) {
                tvState.text = stringBuilder
            }
            // Each character adds a 120 ms pause, so a 10-character text takes 1.2 s to type out
            // before the 2 s hold below.
            delay(120)
            index++
        }

        delay(2000)
        withContext(Dispatchers.Main) {
            flState.fadeOut(0f) {
                flState.makeGone()
            }
        }
    }

    /**
     * Computed once, on first use: 110 dp converted to whole pixels.
     */
    override val scrollAnchorResId: Int by lazy { 110.dpToPxRounded }
}
