/*
 * Adds the URL of the comment's picture to an ARouter Postcard under extras_data, as a one-element
 * array.
 */
package com.quanetia.xindao.post.detail

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.IBaseComment

class PictureUrlNavigationSetter(
    private val comment: IBaseComment
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        // This throws if the comment has no picture.
        postcard.withCharSequenceArray("extras_data", arrayOf(comment.picture!!.pictureUrl))
    }
}
