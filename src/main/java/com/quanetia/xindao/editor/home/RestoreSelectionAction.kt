/*
 * Turns the selection back on and restores the keyword from lastKeyword, undoing what clearing the
 * selection sets.
 */
package com.quanetia.xindao.editor.home

/**
 * 恢复选择的操作函数
 */
internal class RestoreSelectionAction(private val frag: SelectMoodFrag) : () -> Unit {
    
    override fun invoke() {
        restoreSelection()
    }
    
    @Suppress("NOTHING_TO_INLINE")
    private inline fun restoreSelection() {
        frag.viewModel.selectedState.set(true)
        // A null lastKeyword gives an empty keyword.
        frag.viewModel.keyword = frag.viewModel.lastKeyword ?: ""
    }
}
