/*
 * Hides the sort guide image by calling fadeOutThen with duration 0 and ViewTrackingAction as the
 * end callback, and does nothing if the view or image is absent.
 */
package com.quanetia.xindao.groupware

import android.widget.ImageView
import com.quanetia.animator.fadeOutThen

internal class SortGuideCoroutine(private val dialog: BlackboardEditDialog) {
    suspend operator fun invoke() {
        (dialog.view?.findViewById<ImageView>(R.id.iv_guide_sort) ?: return).apply {
            fadeOutThen(duration = 0, onEnd = ViewTrackingAction)
        }
    }
}
