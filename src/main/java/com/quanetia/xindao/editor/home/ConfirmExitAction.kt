/*
 * Tracks event CZ0019 and then, only when the view model reports unsaved changes, saves a draft
 * and finishes the host activity.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.route.util.trackEvent

/**
 * 确认退出并保存草稿的操作函数
 */
internal class ConfirmExitAction(private val frag: SelectMoodFrag) : () -> Unit {
    
    override fun invoke() {
        confirmExit()
    }
    
    @Suppress("NOTHING_TO_INLINE")
    private inline fun confirmExit() {
        trackEvent("CZ0019")
        val editorViewModel = frag.viewModel
        // With no unsaved changes, only the event is tracked and the page stays open.
        if (editorViewModel.hasUnsavedChanges()) {
            // 保存草稿然后返回
            editorViewModel.saveDraft()
            frag.activity?.finish()
        }
    }
}
