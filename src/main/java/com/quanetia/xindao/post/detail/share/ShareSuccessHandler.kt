/*
 * On a successful share, shows a toast and then calls doShare only when PostDetailShare holds a
 * share callback; the result is ignored.
 */
package com.quanetia.xindao.post.detail.share

import com.quanetia.util.ToastUtils

/**
 * 分享成功回调：提示并执行分享回调
 */
internal class ShareSuccessHandler(
    private val postDetailShare: PostDetailShare,
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        ToastUtils.show("分享成功")
        if (postDetailShare.getShareCallback() != null) {
            postDetailShare.doShare()
        }
    }
}
