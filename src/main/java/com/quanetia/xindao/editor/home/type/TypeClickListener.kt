package com.quanetia.xindao.editor.home.type

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click handler for an editor type entry.
 * Type 2 requires a non-empty buddy list; other types close the page after a short delay.
 */
internal class TypeClickListener(
    private val type: Int,
    private val activity: EditorTypeActivity,
) {

    fun onClick(view: View) {
        if (type == 2) {
            val buddyList = activity.viewModel.buddyList.value
            // A list that has not loaded yet (null) counts as empty, so type 2 is rejected and
            // never stored in selectOne.
            if (buddyList.isNullOrEmpty()) {
                ToastUtils.show("你现在没有挚友呢")
                return
            }
        }
        
        activity.viewModel.selectOne.update(type)
        
        // Type 2 keeps this page open. Other types close it 50 ms after the selection is stored.
        if (type != 2) {
            activity.lifecycleScope.launch {
                delay(50L)
                activity.onBackPressedSafely()
            }
        }
    }
}
