package com.quanetia.xindao.route.path

/**
 * These are the init provider paths. Two of them end in /router rather than /init. An empty entry
 * is skipped: its comment names the path and why it stands empty.
 */
object InitProviderRegistry {
val initProviderPaths = arrayOf(
    "/feature_general/init",
    "", // "/feature_statistics/init": its provider, StatisticsInitProvider, stands below as /statistics/init
    "", // "/feature_net/init": the net feature has no start-up work
    "/feature_push/init",
    "/feature_share/init",
    "/feature_message/init",
    "", // "/business_feedback/init": the feedback module has no start-up work: its SDK starts through its router (/feedback/router) once the privacy terms are accepted, and its page (/feedback/main) sets the user's contact itself
    "/feature_follow/init",
    "/feature_observe/init",
    "", // "/feature_island/init": its provider, treasure.initprovider.TreasureInit, exists nowhere, and no class of the treasure area is a provider or registers anything at start
    "/postcard/init",
    "/letter/init",
    "/daily_task/init",
    "/picture_view/init",
    "/recharge/init",
    "", // "/invite_gift/init": the invite area has no start-up work: its page and reward dialog open from the furniture suit item, and it holds no listener or handler
    "/sea/init",
    "/daily_challenge/init",
    "/imagery/init",
    "", // "/home/init": the home area has no start-up work: HomeMainAct refreshes the home config (/home/router) and handles push clicks, and the start info loads when a page asks the home router
    "/im/init",
    "/teenager/init",
    "/bgmusic/init",
    "/medal/init",
    "", // "/idolnotice/init": NoticeInitProvider (missing): the idol module holds only its BuildConfig
    "/sound/router",
    "/statistics/init",
    "/sail/init",
    "/buddy/init",
    "/character/router",
    "/hostExam/init",
    "/course/init",
    "", // "/UploadLog/init": no upload-log module in this program
    "/nightTalk/init",
    "", // "/visualize/init": the visualize area has no start-up work: its draw config (app@vslDrawConf) is refreshed by the home router, and it holds no listener or handler
    "/vip/init",
)
}
