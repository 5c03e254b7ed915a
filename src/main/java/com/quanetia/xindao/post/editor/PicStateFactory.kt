/*
 * Supplies a fresh default PicPreviewFrag.PicState each time it is invoked.
 */
package com.quanetia.xindao.post.editor

object PicStateFactory : () -> PicPreviewFrag.PicState {

    override fun invoke(): PicPreviewFrag.PicState = PicPreviewFrag.PicState()
}
