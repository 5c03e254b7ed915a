package com.quanetia.xindao.route.path

/**
 * These are the init provider paths. Two of them end in /router rather than /init, and the
 * visualize entry reuses VisualizeRoutes.initPath so it follows that constant. An empty entry is
 * skipped: its comment names the path and why it stands empty.
 */
object InitProviderRegistry {
val initProviderPaths = arrayOf(
    "/feature_general/init",
    "", // "/feature_statistics/init": its provider, StatisticsInitProvider, stands below as /statistics/init
    "", // "/feature_net/init": the net feature has no start-up work
    "/feature_push/init",
    "", // "/feature_share/init": no share module in this program
    "/feature_message/init",
    "", // "/business_feedback/init": feedback area not compiled yet, no provider in it
    "/feature_follow/init",
    "/feature_observe/init",
    "", // "/feature_island/init": TreasureInit (missing): treasure area not compiled yet
    "", // "/postcard/init": PostcardInit: postcard area not compiled yet
    "/letter/init",
    "/daily_task/init",
    "/picture_view/init",
    "/recharge/init",
    "", // "/invite_gift/init": InviteInitProvider (missing): invite area not compiled yet
    "", // "/sea/init": SeaInitProvider: sea area not compiled yet
    "", // "/daily_challenge/init": ChallengeInitProvider: challenge area not compiled yet
    "", // "/imagery/init": ImageryInit (missing): imagery area not compiled yet
    "", // "/home/init": HomeInitProvider (missing): home area not compiled yet
    "/im/init",
    "/teenager/init",
    "/bgmusic/init",
    "", // "/medal/init": MedalInitProvider: medal area not compiled yet
    "", // "/idolnotice/init": NoticeInitProvider (missing): idol area not compiled yet
    "/sound/router",
    "/statistics/init",
    "", // "/sail/init": SailInitProvider (missing): sail area not compiled yet
    "", // "/buddy/init": BuddyInitProvider: buddy area not compiled yet
    "", // "/character/router": CharacterInitProvider: character area not compiled yet
    "/hostExam/init",
    "", // "/course/init": CourseInit: course area not compiled yet
    "", // "/UploadLog/init": no upload-log module in this program
    "", // "/nightTalk/init": NightTalkInitProvider: night talk area not compiled yet
    "", // /visualize/init: the visualize module has no start-up work in this program
    "/vip/init",
)
}
