/*
 * Creates a new CommentAdapter on each call and builds no view model.
 */
package com.quanetia.xindao.sea.detail

internal object MoodDetailViewModelFactory : Function0<CommentAdapter> {

    override fun invoke() = CommentAdapter()

}
