/*
 * Builds the list of five share entries, each pairing a drawable, a label and a ShareType.
 */
package com.quanetia.xindao.egg

import com.quanetia.xindao.entity.share.ShareItem
import com.quanetia.xindao.entity.share.ShareType

/**
 * 封装分享项列表创建的类。
 */
object ShareItemsProvider : () -> ArrayList<ShareItem> {
    override fun invoke(): ArrayList<ShareItem> {
        // Each call returns a new mutable ArrayList, so one caller's changes never reach another's
        // list, and the entries keep the order written here.
        return arrayListOf(
            ShareItem(R.drawable.ic_share_deep_link, "复制链接", ShareType.COPY),
            ShareItem(R.drawable.ic_share_deep_qq, "QQ好友", ShareType.QQ),
            ShareItem(R.drawable.ic_share_deep_wechat, "微信好友", ShareType.WECHAT),
            ShareItem(R.drawable.ic_share_deep_friendcircle, "朋友圈", ShareType.WECHAT_CIRCLE),
            ShareItem(R.drawable.ic_share_deep_friend, "岛友", ShareType.XD_CHAT_FRIEND)
        )
    }
}
