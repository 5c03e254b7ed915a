/*
 * Builds the list of share targets, each pairing a drawable icon, a display label and a ShareType,
 * in the order they are listed; each call returns a new mutable list, so a caller can change it
 * without affecting later calls.
 */
package com.quanetia.xindao.article.share

import com.quanetia.xindao.article.R
import com.quanetia.xindao.entity.share.ShareItem
import com.quanetia.xindao.entity.share.ShareType

internal object ShareItemsProvider : () -> ArrayList<ShareItem> {

    override fun invoke(): ArrayList<ShareItem> = arrayListOf(
        ShareItem(R.drawable.share_icon_groupchat, "心岛交流群", ShareType.XD_CHAT_GROUP),
        ShareItem(R.drawable.share_icon_friendcircle, "朋友圈", ShareType.WECHAT_CIRCLE),
        ShareItem(R.drawable.share_icon_wechat, "微信", ShareType.WECHAT),
        ShareItem(R.drawable.share_icon_qq, "QQ", ShareType.QQ),
        ShareItem(R.drawable.share_icon_copy, "复制链接", ShareType.COPY),
        ShareItem(R.drawable.share_icon_microblog, "微博", ShareType.WEIBO),
    )
}
