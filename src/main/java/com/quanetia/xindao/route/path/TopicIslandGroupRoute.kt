package com.quanetia.xindao.route.path

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.router.IChatRouter

object TopicIslandGroupRoute {
    const val chatPath = "/topic_island_group/chat"
    const val afterPostPath = "/topic_island_group/afterPost"
    const val sharePath = "/topic_island_group/share"

    private const val groupPath = "/topic_island_group"
    const val routerPath = "${groupPath}/router"

    /**
     * 网络可用时进入群聊，否则提示并交给聊天路由处理
     *
     * @param chatInfo 群聊信息
     * @param style 聊天样式
     * @param tips 提示文字
     */
    fun openChat(
        activity: Activity?,
        chatInfo: GroupBaseInfo,
        style: Int = 0,
        tips: String? = null,
    ) {
        // The cast throws if the service at "/im/feature_router" is not an IChatRouter.
        val chatRouter = ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
        // The first value gates navigation; the second is only used to pick the showRetry argument.
        val (checkNetOk, tip) = chatRouter.checkNetwork()
        if (checkNetOk) {
            activity.navigateForResult(chatPath) {
                withParcelable("chat_info", chatInfo)
                withInt("chat_style", style)
                withString("chat_tips", tips)
            }
        } else {
            // The toast always shows when the network check fails; showRetry receives true when the
            // tip is null or empty.
            ToastUtils.showText("当前网络状况不佳，请刷新重试")
            (ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter)
                .showRetry(tip.isNullOrEmpty())
        }
    }
}
