/*
 * Registers a Kodein module describing how the container obtains each remote service interface and
 * the HttpServiceManager. Service interfaces use provider scope, so nothing is cached at this
 * level and each retrieval runs its creator again. HttpServiceManager is bound twice: once as a
 * multiton taking a String argument, and once as a no-argument provider that forwards to that
 * multiton with BaseUrl. Plain injection of the manager therefore yields the multiton's cached
 * instance for that argument.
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
import app.api2.GiftApi
import app.api2.GroupIslandApi
import app.api2.HomeRewardApi
import app.api2.HostExamApi
import app.api2.HostShopApi
import app.api2.ImageryApi
import app.api2.InvitationApi
import app.api2.IslandApi
import app.api2.MedalApi
import app.api2.MessageApi
import app.api2.MissionApi
import app.api2.GraphApi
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
import app.api.HttpServiceManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.provider
import retrofit2.Retrofit

/**
 * Kodein keeps this name as the module's identity when the module is imported into a container.
 */
private const val SERVICE_MODULE_TAG = "serviceModule"

/**
 * Every service binding here uses provider, so each injection builds a new service proxy from Retrofit.
 */
val serviceModule = DI.Module(SERVICE_MODULE_TAG) {
    // Service interfaces are created from the shared Retrofit instance
    bind<AppApi>() with provider { instance<Retrofit>().create(AppApi::class.java) }
    // Retrofit.create returns a new dynamic proxy on every call, and instance<Retrofit>() is
    // resolved anew each time, so the Retrofit binding's own scope decides whether these proxies
    // share one client.
    bind<VisualizeApi>() with provider { instance<Retrofit>().create(VisualizeApi::class.java) }
    // The import alias only renames PostcardApi inside this file; the binding key is still
    // PostcardApi, so callers request that type.
    bind<PostcardService>() with provider { instance<Retrofit>().create(PostcardService::class.java) }
    bind<ResonanceApi>() with provider { instance<Retrofit>().create(ResonanceApi::class.java) }
    // From here most bindings pass a named provider function instead of an inline lambda; Kodein
    // calls it on every retrieval, just as with the lambdas above.
    bind<AbilityApi>() with provider(AbilityApiProvider)
    bind<ActivityService>() with provider(ActivityServiceProvider)
    bind<ArticleApi>() with provider(RetrofitServiceProviderF2)
    bind<BuddyApi>() with provider(BuddyApiProvider)
    bind<ChallengeApi>() with provider(RetrofitServiceProviderA)
    bind<ChatRepository>() with provider(RetrofitServiceProviderE2)
    bind<CourseApi>() with provider(RetrofitServiceProviderC)
    bind<FurnitureApi>() with provider(RetrofitServiceProvider)
    bind<GiftApi>() with provider(giftApiProvider)
    bind<GroupIslandApi>() with provider(groupIslandApiProvider)
    bind<HomeRewardApi>() with provider(HomeRewardApiProvider)
    bind<HostExamApi>() with provider(HostExamApiProvider)
    bind<HostShopApi>() with provider(HostShopApiProvider)
    bind<ImageryApi>() with provider(ImageryApiProvider)
    bind<InvitationApi>() with provider(InvitationApiProvider)
    bind<IslandApi>() with provider(GeneralApiProvider)
    bind<MedalApi>() with provider(RetrofitApiProvider)
    bind<MessageApi>() with provider(MessageApiProvider)
    bind<MissionApi>() with provider(MissionApiProvider)
    // This binding stays an inline lambda, built exactly like the four at the top.
    bind<GraphApi>() with provider { instance<Retrofit>().create(GraphApi::class.java) }
    bind<MoodApi>() with provider(MoodApiProvider)
    bind<RechargeService>() with provider(RechargeServiceProvider)
    bind<SailApi>() with provider(sailApiProvider)
    bind<ShopApi>() with provider(ShopApiProvider)
    bind<SpeechApi>() with provider(ServiceProviderBinding)
    bind<StoryApi>() with provider(storyApiProvider)
    bind<TalkApi>() with provider(TalkApiProvider)
    bind<TopicApi>() with provider(RetrofitServiceProviderB)
    bind<UserFollowApi>() with provider(RetrofitServiceProviderD)
    bind<UserLoginApi>() with provider(userLoginApiProvider)
    // One manager per base URL, holding every service above.
    bind<HttpServiceManager>() with multiton(creator = HttpServicesMultiton)
    // Resolves through the multiton with BaseUrl, so every plain injection of HttpServiceManager
    // returns the same cached object rather than building a new one.
    bind<HttpServiceManager>() with provider { instance<String, HttpServiceManager>(arg = BaseUrl) }
}
