/*
 * Runnable that hands the editor scroll view's current scrollY to the fragment's saveScrollY.
 */
package com.quanetia.xindao.letter.editor.worries

import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.editor.widget.CustomScrollView

private class ScrollPositionSaver(private val frag: WorriesEditorFrag) : Runnable {

    override fun run() {
        // requireView throws if the fragment's view no longer exists when this runs.
        frag.saveScrollY(frag.requireView().findViewById<CustomScrollView>(R.id.srv_editor).scrollY)
    }
}
