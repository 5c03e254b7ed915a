/*
 * Gathers the many Retrofit-style API services bound in the Kodein container into a single
 * HttpServiceManager. HttpServicesMultiton serves as the creator function for a binding that
 * receives a String argument. It resolves each service through the binding context at call time,
 * so every service type must already be bound before a manager is requested. A few types are
 * requested under import aliases; PuzzleApi, ReportApi and PostcardService resolve to IslandApi,
 * MedalApi and PostcardApi.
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
import app.api2.MessageApi
import app.api2.MissionApi
import app.api2.MoodApi
import app.api2.PostcardApi as PostcardService
import app.api2.IslandApi as PuzzleApi
import app.api2.RechargeService
import app.api2.MedalApi as ReportApi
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
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance
import app.api.HttpServiceManager

/**
 * Because the object is a function of binding context and String, it can be passed directly as a
 * creator. Since the argument is ignored, managers built for different keys differ only in what
 * the container returns for each service type.
 */
internal object HttpServicesMultiton : (BindingDI<*>, String) -> HttpServiceManager {

    /**
     * Builds the manager from the API services bound in the container.
     * The multiton argument is not used.
     */
    override fun invoke(binding: BindingDI<*>, arg: String): HttpServiceManager {
        // The arguments are positional, so their order must match the HttpServiceManager
        // constructor parameters. Any unbound type makes Kodein throw when it is resolved, and no
        // manager is built.
        return HttpServiceManager(
            binding.instance<AppApi>(),
            binding.instance<UserLoginApi>(),
            binding.instance<MessageApi>(),
            binding.instance<MoodApi>(),
            binding.instance<TopicApi>(),
            binding.instance<UserFollowApi>(),
            binding.instance<PuzzleApi>(),
            binding.instance<HomeRewardApi>(),
            binding.instance<PostcardService>(),
            binding.instance<ResonanceApi>(),
            binding.instance<FurnitureApi>(),
            binding.instance<ImageryApi>(),
            binding.instance<RechargeService>(),
            binding.instance<InvitationApi>(),
            binding.instance<MissionApi>(),
            binding.instance<ArticleApi>(),
            binding.instance<ChallengeApi>(),
            binding.instance<ChatRepository>(),
            binding.instance<GroupIslandApi>(),
            binding.instance<GiftApi>(),
            binding.instance<SailApi>(),
            binding.instance<AbilityApi>(),
            binding.instance<ReportApi>(),
            binding.instance<StoryApi>(),
            binding.instance<BuddyApi>(),
            binding.instance<HostShopApi>(),
            binding.instance<ShopApi>(),
            binding.instance<HostExamApi>(),
            binding.instance<CourseApi>(),
            binding.instance<ActivityService>(),
            binding.instance<TalkApi>(),
            binding.instance<SpeechApi>(),
            binding.instance<VisualizeApi>()
        )
    }
}
