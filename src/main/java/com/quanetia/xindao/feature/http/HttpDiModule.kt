/*
 * Supplies a Kodein DI builder block that wires HTTP API interfaces into the container, each one
 * produced by HttpServiceManager.create from that interface's Java class. Every API binding is a
 * provider, so each retrieval runs its lambda again: it fetches a manager from the container and
 * calls create anew rather than reusing an earlier result. The manager has two bindings that
 * Kodein keeps apart by argument type: a no-argument provider that builds a fresh
 * HttpServiceManager() on each request, and a String-keyed multiton. The API lambdas ask for
 * instance<HttpServiceManager>() with no argument, so they resolve to the no-argument provider,
 * not the multiton. Bindings are looked up only when retrieved, so the manager bindings may come
 * after the API bindings that depend on them.
 */
package com.quanetia.xindao.feature.http

import app.api2.AbilityApi
import app.api2.ActivityService
import app.api2.AppApi
import app.api2.ArticleApi
import app.api2.BuddyApi
import app.api2.ChallengeApi
import app.api2.ChatRepository
import app.api2.CourseApi
import app.api2.FurnitureApi
import api.GameApi
import app.api2.GiftApi
import app.api2.GroupIslandApi
import app.api2.HomeRewardApi
import app.api2.HostExamApi
import app.api2.HostShopApi
import app.api2.ImageryApi
import app.api2.InvitationApi
import app.api2.MessageApi
import app.api2.MissionApi
import app.api2.MoodApi
import api.NoticeApi
import app.api2.PostcardService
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
import app.api.HttpServiceManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.provider

/**
 * The object holds no state of its own, and bindServices is an extension lambda on DI.Builder, so
 * nothing is registered until a caller applies it inside a builder, for example DI {
 * bindServices() }. To add an API, add its import and one more provider line of the same shape.
 * Kodein rejects a second binding of the same type with the same argument type unless overriding
 * is allowed. The multiton caches one manager per distinct key string, so two lookups with key "a"
 * share one instance while keys "a" and "b" get two; it is reached only by lookups that pass a
 * String argument.
 */
internal object HttpDiModule {

    // Registers every HTTP API service with the DI container.
    val bindServices: DI.Builder.() -> Unit = {
        bind<AppApi>() with provider { instance<HttpServiceManager>().create(AppApi::class.java) }
        bind<UserLoginApi>() with provider { instance<HttpServiceManager>().create(UserLoginApi::class.java) }
        bind<NoticeApi>() with provider { instance<HttpServiceManager>().create(NoticeApi::class.java) }
        bind<InvitationApi>() with provider { instance<HttpServiceManager>().create(InvitationApi::class.java) }
        bind<MoodApi>() with provider { instance<HttpServiceManager>().create(MoodApi::class.java) }
        bind<MessageApi>() with provider { instance<HttpServiceManager>().create(MessageApi::class.java) }
        bind<HomeRewardApi>() with provider { instance<HttpServiceManager>().create(HomeRewardApi::class.java) }
        bind<TopicApi>() with provider { instance<HttpServiceManager>().create(TopicApi::class.java) }
        bind<UserFollowApi>() with provider { instance<HttpServiceManager>().create(UserFollowApi::class.java) }
        bind<PostcardService>() with provider { instance<HttpServiceManager>().create(PostcardService::class.java) }
        bind<ResonanceApi>() with provider { instance<HttpServiceManager>().create(ResonanceApi::class.java) }
        bind<FurnitureApi>() with provider { instance<HttpServiceManager>().create(FurnitureApi::class.java) }
        bind<ImageryApi>() with provider { instance<HttpServiceManager>().create(ImageryApi::class.java) }
        bind<RechargeService>() with provider { instance<HttpServiceManager>().create(RechargeService::class.java) }
        bind<MissionApi>() with provider { instance<HttpServiceManager>().create(MissionApi::class.java) }
        bind<ChallengeApi>() with provider { instance<HttpServiceManager>().create(ChallengeApi::class.java) }
        bind<CourseApi>() with provider { instance<HttpServiceManager>().create(CourseApi::class.java) }
        bind<ChatRepository>() with provider { instance<HttpServiceManager>().create(ChatRepository::class.java) }
        bind<ArticleApi>() with provider { instance<HttpServiceManager>().create(ArticleApi::class.java) }
        bind<GroupIslandApi>() with provider { instance<HttpServiceManager>().create(GroupIslandApi::class.java) }
        bind<GiftApi>() with provider { instance<HttpServiceManager>().create(GiftApi::class.java) }
        bind<SailApi>() with provider { instance<HttpServiceManager>().create(SailApi::class.java) }
        bind<StoryApi>() with provider { instance<HttpServiceManager>().create(StoryApi::class.java) }
        bind<GameApi>() with provider { instance<HttpServiceManager>().create(GameApi::class.java) }
        bind<AbilityApi>() with provider { instance<HttpServiceManager>().create(AbilityApi::class.java) }
        bind<BuddyApi>() with provider { instance<HttpServiceManager>().create(BuddyApi::class.java) }
        bind<HostShopApi>() with provider { instance<HttpServiceManager>().create(HostShopApi::class.java) }
        bind<ShopApi>() with provider { instance<HttpServiceManager>().create(ShopApi::class.java) }
        bind<HostExamApi>() with provider { instance<HttpServiceManager>().create(HostExamApi::class.java) }
        bind<ActivityService>() with provider { instance<HttpServiceManager>().create(ActivityService::class.java) }
        bind<TalkApi>() with provider { instance<HttpServiceManager>().create(TalkApi::class.java) }
        bind<SpeechApi>() with provider { instance<HttpServiceManager>().create(SpeechApi::class.java) }
        bind<VisualizeApi>() with provider { instance<HttpServiceManager>().create(VisualizeApi::class.java) }
        bind<HttpServiceManager>() with provider { HttpServiceManager() }
        // One manager instance per key.
        bind<HttpServiceManager>() with multiton { key: String -> HttpServiceManager(key) }
    }
}
