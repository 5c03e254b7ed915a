package app.api

import app.api2.AbilityApi
import app.api2.ActivityService
import app.api2.AppApi
import app.api2.ArticleApi
import app.api2.BuddyApi
import app.api2.ChallengeApi
import app.api2.ChatRepository
import app.api2.CourseApi
import app.api2.FurnitureApi
import app.api2.GiftApi
import app.api2.GroupIslandApi
import app.api2.HomeRewardApi
import app.api2.HostExamApi
import app.api2.HostShopApi
import app.api2.ImageryApi
import app.api2.IslandApi
import app.api2.InvitationApi
import app.api2.MedalApi
import app.api2.MessageApi
import app.api2.MissionApi
import app.api2.MoodApi
import app.api2.PostcardApi as PostcardService
import app.api2.RechargeService
import app.api2.ResonanceApi
import app.api2.SailApi
import app.api2.ShopApi
import app.api2.SpeechApi
import app.api2.StoryApi
import app.api2.TalkApi
import app.api2.TopicApi
import app.api2.UserFollowApi
import app.api2.UserLoginApi
import app.api2.VisualizeApi

// Holds every HTTP service interface used by the app.
data class HttpServiceManager(
    val commonService: AppApi,
    val loginService: UserLoginApi,
    val messageService: MessageApi,
    val moodService: MoodApi,
    val topicService: TopicApi,
    val followService: UserFollowApi,
    val islandService: IslandApi,
    val kittyService: HomeRewardApi,
    val letterService: PostcardService,
    val resonanceService: ResonanceApi,
    val furnitureService: FurnitureApi,
    val imageryService: ImageryApi,
    val rechargeService: RechargeService,
    val inviteService: InvitationApi,
    val missionService: MissionApi,
    val articleService: ArticleApi,
    val challengeService: ChallengeApi,
    val groupService: ChatRepository,
    val tpIslandService: GroupIslandApi,
    val warmGiftService: GiftApi,
    val sailService: SailApi,
    val psychometryService: AbilityApi,
    val medalService: MedalApi,
    val travelService: StoryApi,
    val buddyService: BuddyApi,
    val hostShopService: HostShopApi,
    val marketService: ShopApi,
    val hostService: HostExamApi,
    val courseService: CourseApi,
    val activityService: ActivityService,
    val eggService: TalkApi,
    val speechService: SpeechApi,
    val paintService: VisualizeApi
)
