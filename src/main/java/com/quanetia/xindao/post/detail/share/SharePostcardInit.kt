/*
 * Serializes the post detail from PostDetailShare to JSON and attaches it to an ARouter Postcard
 * as the extras_data string.
 */
package com.quanetia.xindao.post.detail.share

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.article.MultiContentBean

/**
 * 组装分享内容
 */
internal class SharePostcardInit(
    private val postDetailShare: PostDetailShare,
) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        // The post detail is read at invoke time, so the JSON reflects its current state.
        val data = GsonHelper.toJson(MultiContentBean(posts = postDetailShare.getPostsDetail(), type = 3))
        postcard.withString("extras_data", data)
    }
}
