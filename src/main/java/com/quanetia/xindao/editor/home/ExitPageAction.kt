/*
 * Tracks event CZ0018 and finishes the fragment's host activity without saving a draft; if no
 * activity is attached, only the event is recorded.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.editor.ui.SelectMoodFrag

import com.quanetia.xindao.route.util.trackEvent

/**
 * 退出编辑页面的操作函数
 */
internal class ExitPageAction(private val frag: SelectMoodFrag) : () -> Unit {
    
    override fun invoke() {
        exitPage()
    }
    
    @Suppress("NOTHING_TO_INLINE")
    private inline fun exitPage() {
        trackEvent("CZ0018")
        frag.activity?.finish()
    }
}
