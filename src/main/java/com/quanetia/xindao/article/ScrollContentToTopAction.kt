/*
 * Scrolls ArticleDetailAct's scroll_content view to its top; the CoroutineScope argument goes
 * unused.
 */
package com.quanetia.xindao.article

import android.view.View
import androidx.core.widget.NestedScrollView
import com.quanetia.xindao.feature.views.widgets.StretchScrollView
import kotlinx.coroutines.CoroutineScope

internal class ScrollContentToTopAction(private val act: ArticleDetailAct) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The nullable cast lets a missing view yield null, and then nothing scrolls.
        val view: NestedScrollView? = act.findView(R.id.scroll_content) as StretchScrollView?
        view?.fullScroll(View.FOCUS_UP)
    }
}
