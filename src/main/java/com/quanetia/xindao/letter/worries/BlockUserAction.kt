/*
 * Function object that opens an ActionDialog on the host activity and, through its callback,
 * blocks the comment's author.
 */
package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.feature.base.dialog.ActionDialog

class BlockUserAction(private val vc: WorriesCommentVC) : (LetterComment) -> Unit {

    override fun invoke(it: LetterComment) {
        showBlockDialog(it)
    }

    private fun showBlockDialog(it: LetterComment) {
        ActionDialog(vc.hostActivity) {
            // Runs only when ActionDialog invokes this lambda, not when the dialog is built.
            vc.viewModel.blockUser(it.userUuid)
        }.show()
    }

}
