package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import app.api2.AbilityApi
import app.api2.ArticleApi
import app.api2.BuddyApi
import app.api2.ChallengeApi
import app.api2.CourseApi
import app.api2.GroupIslandApi
import app.api2.HomeRewardApi
import app.api2.MedalApi
import app.api2.MoodApi
import app.api2.PostcardApi
import app.api2.RechargeService
import app.api2.ResonanceApi
import app.api2.SailApi
import app.api2.ShopApi
import app.api2.StoryApi
import app.api2.TalkApi
import app.api2.TopicApi
import app.api2.UserLoginApi
import app.api2.VisualizeApi
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.direct
import org.kodein.di.instance

/*
 * The xxxServiceView accessors that request blocks (suspend HttpServiceManager.() -> ...) call:
 * each hands out the Retrofit interface that serviceModule binds, from the app's DI container.
 * Named after the manager's fields (moodService -> moodServiceView); the get...() forms are the
 * same accessors.
 */

private inline fun <reified T : Any> serviceView(): T = getAppKodein().direct.instance()

val HttpServiceManager.moodServiceView: MoodApi get() = serviceView()
val HttpServiceManager.tpIslandServiceView: GroupIslandApi get() = serviceView()
val HttpServiceManager.circleServiceView: GroupIslandApi get() = serviceView()
val HttpServiceManager.sailServiceView: SailApi get() = serviceView()
val HttpServiceManager.letterServiceView: PostcardApi get() = serviceView()
val HttpServiceManager.travelServiceView: StoryApi get() = serviceView()
val HttpServiceManager.rechargeServiceView: RechargeService get() = serviceView()
val HttpServiceManager.articleServiceView: ArticleApi get() = serviceView()
val HttpServiceManager.resonanceServiceView: ResonanceApi get() = serviceView()
val HttpServiceManager.courseServiceView: CourseApi get() = serviceView()
val HttpServiceManager.challengeServiceView: ChallengeApi get() = serviceView()
val HttpServiceManager.buddyServiceView: BuddyApi get() = serviceView()
val HttpServiceManager.loginServiceView: UserLoginApi get() = serviceView()
val HttpServiceManager.psychometryServiceView: AbilityApi get() = serviceView()
val HttpServiceManager.paintServiceView: VisualizeApi get() = serviceView()
val HttpServiceManager.medalServiceView: MedalApi get() = serviceView()
val HttpServiceManager.marketServiceView: ShopApi get() = serviceView()
val HttpServiceManager.topicServiceView: TopicApi get() = serviceView()
val HttpServiceManager.kittyServiceView: HomeRewardApi get() = serviceView()

fun HttpServiceManager.loginServiceView(): UserLoginApi = loginServiceView

fun HttpServiceManager.eggApi(): TalkApi = eggService

fun HttpServiceManager.islandApi(): app.api2.IslandApi = islandService

@JvmName("moodServiceViewOf") fun HttpServiceManager.getMoodServiceView() = moodServiceView
@JvmName("tpIslandServiceViewOf") fun HttpServiceManager.getTpIslandServiceView() = tpIslandServiceView
@JvmName("sailServiceViewOf") fun HttpServiceManager.getSailServiceView() = sailServiceView
@JvmName("letterServiceViewOf") fun HttpServiceManager.getLetterServiceView() = letterServiceView
@JvmName("travelServiceViewOf") fun HttpServiceManager.getTravelServiceView() = travelServiceView
@JvmName("resonanceServiceViewOf") fun HttpServiceManager.getResonanceServiceView() = resonanceServiceView
@JvmName("challengeServiceViewOf") fun HttpServiceManager.getChallengeServiceView() = challengeServiceView
@JvmName("buddyServiceViewOf") fun HttpServiceManager.getBuddyServiceView() = buddyServiceView
@JvmName("loginServiceViewOf") fun HttpServiceManager.getLoginServiceView() = loginServiceView
@JvmName("psychometryServiceViewOf") fun HttpServiceManager.getPsychometryServiceView() = psychometryServiceView
@JvmName("marketServiceViewOf") fun HttpServiceManager.getMarketServiceView() = marketServiceView
@JvmName("kittyServiceViewOf") fun HttpServiceManager.getKittyServiceView() = kittyServiceView
@JvmName("visualizeServiceViewOf") fun HttpServiceManager.getVisualizeServiceView() = paintServiceView
