/*
 * Adds the fragment's guide group to a container and slides its text view in from the left. It
 * then types out the guide message one character every 85 ms, setting the text on the main thread.
 */
package com.quanetia.xindao.treasure

import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.animator.slideInFromLeft
import com.quanetia.util.dipToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Suppress("MagicNumber")
private suspend fun typewriteMainGuide(container: ViewGroup, frag: IslandMyCoverFrag) {
    container.addView(frag.getGuideGroup())
    // The cast throws when the group is null or its second child is not a TextView.
    val guideView = frag.getGuideGroup()?.getChildAt(1) as TextView
    val typing = StringBuilder()

    guideView.slideInFromLeft(3f.dipToPx)

    // Reveal the guide text one character at a time
    val text = "欢迎登上小小心岛，这是你的情绪小世界\n让卷卷先带你熟悉一下吧"
    // The message is exactly 30 characters, counting the newline; a shorter text would throw.
    repeat(30) {
        typing.append(text[it])
        withContext(Dispatchers.Main) {
            guideView.text = typing
        }
        delay(85L)
    }
}
