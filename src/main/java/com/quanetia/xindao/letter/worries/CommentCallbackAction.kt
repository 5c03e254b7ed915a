/*
 * Forwards a comment to the view model's callback only while vc.canDispatch is true; otherwise the
 * comment is silently dropped.
 */
package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.entity.letter.LetterComment

class CommentCallbackAction(private val vc: WorriesCommentVC) : (LetterComment) -> Unit {

    override fun invoke(pCom: LetterComment) {
        dispatchComment(pCom)
    }

    private fun dispatchComment(pCom: LetterComment) {
        if (vc.canDispatch) {
            vc.viewModel.callback.onComment(pCom)
        }
    }
}
