package com.quanetia.xindao.route.path

/**
 * These are the init provider paths. Two of them end in /router rather than /init, and the
 * visualize entry reuses VisualizeRoutes.initPath so it follows that constant.
 */
object InitProviderRegistry {
val initProviderPaths = arrayOf(
    "/feature_general/init",
    "/feature_statistics/init",
    "/feature_net/init",
    "/feature_push/init",
    "/feature_share/init",
    "/feature_message/init",
    "/business_feedback/init",
    "/feature_follow/init",
    "/feature_observe/init",
    "/feature_island/init",
    "/postcard/init",
    "/letter/init",
    "/daily_task/init",
    "/picture_view/init",
    "/recharge/init",
    "/invite_gift/init",
    "/sea/init",
    "/daily_challenge/init",
    "/imagery/init",
    "/home/init",
    "/im/init",
    "/teenager/init",
    "/bgmusic/init",
    "/medal/init",
    "/idolnotice/init",
    "/sound/router",
    "/statistics/init",
    "/sail/init",
    "/buddy/init",
    "/character/router",
    "/hostExam/init",
    "/course/init",
    "/UploadLog/init",
    "/nightTalk/init",
    VisualizeRoutes.initPath,
    "/vip/init",
)
}
