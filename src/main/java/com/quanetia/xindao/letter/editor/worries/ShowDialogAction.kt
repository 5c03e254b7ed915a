/*
 * Boolean callback that opens a SensitiveTipsDialog on the fragment's host activity when invoked.
 */
package com.quanetia.xindao.letter.editor.worries

import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog

/**
 * 页面仍附着在 Activity 上时弹出提示弹窗
 */
private class ShowDialogAction(private val frag: WorriesEditorFrag) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        showDialog(it)
    }

    private fun showDialog(it: Boolean) {
        // Checking activity first keeps requireActivity from throwing once the fragment is
        // detached.
        if (frag.activity != null) {
            with(SensitiveTipsDialog(frag.requireActivity())) {
                show()
            }
        }
    }
}
