/*
 * Resets the fragment's view model to no selection and an empty keyword each time this no-argument
 * callback runs.
 */
package com.quanetia.xindao.editor.home

/**
 * 清除选择的操作函数
 */
internal class ClearSelectionAction(private val frag: SelectMoodFrag) : () -> Unit {
    
    override fun invoke() {
        clearSelection()
    }
    
    @Suppress("NOTHING_TO_INLINE")
    private inline fun clearSelection() {
        frag.viewModel.selectedState.set(false)
        frag.viewModel.keyword = ""
    }
}
