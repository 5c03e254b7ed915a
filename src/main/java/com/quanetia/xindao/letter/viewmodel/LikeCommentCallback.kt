/*
 * After a successful like request, flips the comment's local like state and dispatches true on
 * likeStatus.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.entity.letter.LetterComment

internal class LikeCommentCallback(private val comment: LetterComment, private val vm: WorriesDetailVM) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        comment.changeLike()
        vm.likeStatus.dispatch(true)
    }
}
