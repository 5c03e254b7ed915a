package com.quanetia.xindao.editor.home.type

import android.view.View

/**
 * Toggles the buddy section; when it gets collapsed, type 1 is selected if allowed.
 */
internal class SectionToggleListener(
    private val sectionView: BuddySectionView?,
    private val activity: EditorTypeActivity,
) {

    fun onClick(view: View) {
        // A null section reads as not selected, so nothing toggles and type 1 is never chosen.
        val wasSelected = sectionView?.isAtSelected == true
        sectionView?.setAtSelected(!wasSelected)
        
        if (wasSelected && activity.canSelectOne()) {
            activity.viewModel.selectOne.update(1)
        }
    }
}
