/*
 * Invoking this function object deletes the page's letter through the controller's view model.
 */
package com.quanetia.xindao.letter

import com.quanetia.xindao.entity.letter.LetterPageInfo

class LetterDeleteAction(private val vc: LetterEntryVC, private val info: LetterPageInfo) :
    () -> Unit {

    override fun invoke() {
        deleteLetter()
    }

    private fun deleteLetter() {
        // A null letter id returns before any delete call.
        vc.viewModel.deleteLetter(info.letter.id ?: return)
    }
}
