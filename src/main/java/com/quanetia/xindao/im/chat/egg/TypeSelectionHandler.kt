/*
 * Maps a type code to an action on ChatEggPopFrag and always reports it handled.
 */
package com.quanetia.xindao.im.chat.egg

import com.quanetia.xindao.feature.base.ui.dialog.show

/**
 * 类型选择处理器
 */
internal class TypeSelectionHandler(
    private val fragment: ChatEggPopFrag //彩蛋弹窗页面
) {

    /**
     * 处理类型选择
     */
    fun onTypeSelected(type: Int): Boolean {
        when (type) {
            0 -> fragment.viewModel.l0()
            // Code 1 opens ChatEggDialog as a child of the fragment.
            1 -> ChatEggDialog().show(fragment.childFragmentManager)
        }
        // Codes other than 0 and 1 do nothing but still return true.
        return true
    }
}
