/*
 * Supplies share entries as a function object; each call returns a new, empty mutable list.
 */
package com.quanetia.xindao.post.detail.share

import com.quanetia.xindao.entity.share.ShareItem

/**
 * 分享条目
 */
internal object ShareItemListFactory : () -> ArrayList<ShareItem> {

    override fun invoke(): ArrayList<ShareItem> {
        return arrayListOf<ShareItem>()
    }
}
