/*
 * Supplies the shared dependency module and hands out the application's Kodein container. ARouter
 * creates this provider and calls init with a context, which stores the application as a DIAware.
 * getKodein then returns that container. featureKodein declares singleton bindings, nearly all of
 * them Store instances keyed by type and tag. Each is built by a binding piece from feature.base
 * or, for a few, inline. Each binding is created lazily on its first retrieval and then shared by
 * every consumer in that container.
 */
package com.quanetia.xindao.general

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.TimeProvider
import com.quanetia.xindao.entity.UserSwitchConfBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.ActProviderBinding
import com.quanetia.xindao.feature.base.EnergyScoreMetaBinding
import com.quanetia.xindao.feature.base.FloatIslandConfProvider
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.HomeConfigProvider
import com.quanetia.xindao.feature.base.HomeInitInfoBinding
import com.quanetia.xindao.feature.base.IslandBinding
import com.quanetia.xindao.feature.base.MoodDailyChallengeBinding
import com.quanetia.xindao.feature.base.StampDetailListBinding
import com.quanetia.xindao.feature.base.TimeProviderBinding
import com.quanetia.xindao.feature.base.UserSwitchConfBinding
import com.quanetia.xindao.feature.base.WeekReportMetaResultBinding
import com.quanetia.xindao.route.router.FeatureGeneralRouter
import com.quanetia.xindao.entity.IMStatProvider
import com.quanetia.xindao.entity.chat.BarrageReplyEventBody
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.entity.group.SceneMusicMeta
import com.quanetia.xindao.entity.host.HostExamHomeBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.entity.pray.UserPrayResp
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo
import com.quanetia.xindao.entity.sail.SailMsgUnread
import com.quanetia.xindao.entity.sail.UserCharacterBean
import com.quanetia.xindao.entity.speech.SpeechConfigBean
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.entity.vip.VipConfig
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.feature.base.BalanceAmountBinding
import com.quanetia.xindao.feature.base.BarrageReplyEventBinding
import com.quanetia.xindao.feature.base.BooleanLiveDataDefaultBinding
import com.quanetia.xindao.feature.base.BuddyAddNewProvider
import com.quanetia.xindao.feature.base.BuddyApplyCountBinding
import com.quanetia.xindao.feature.base.BuddyMessageListBinding
import com.quanetia.xindao.feature.base.BuddyNewProvider
import com.quanetia.xindao.feature.base.ChatMusicOnCacheBinding
import com.quanetia.xindao.feature.base.ChatSendTimeCacheBinding
import com.quanetia.xindao.feature.base.CheckedCharacterBinding
import com.quanetia.xindao.feature.base.DeliveredGiftMetaProvider
import com.quanetia.xindao.feature.base.EnvSceneListBinding
import com.quanetia.xindao.feature.base.FurnitureListBinding
import com.quanetia.xindao.feature.base.GlobalWeatherPairProvider
import com.quanetia.xindao.feature.base.GroupInfoLiveDataBinding
import com.quanetia.xindao.feature.base.HostExamHomeLiveProvider
import com.quanetia.xindao.feature.base.IMStatProviderBinding
import com.quanetia.xindao.feature.base.ImageryInfoProvider
import com.quanetia.xindao.feature.base.IntLiveDataBinding
import com.quanetia.xindao.feature.base.IntegerLiveDataBinding
import com.quanetia.xindao.feature.base.LastTrainStringBinding
import com.quanetia.xindao.feature.base.LatestResonancesBinding
import com.quanetia.xindao.feature.base.LinkedHashMapProvider
import com.quanetia.xindao.feature.base.MatchGroupMetaLiveDataBinding
import com.quanetia.xindao.feature.base.MissionInfoLiveDataProvider
import com.quanetia.xindao.feature.base.SailMsgUnreadProvider
import com.quanetia.xindao.feature.base.SceneMusicListBinding
import com.quanetia.xindao.feature.base.SpeechConfigBinding
import com.quanetia.xindao.feature.base.UserCharacterResultBinding
import com.quanetia.xindao.feature.base.UserPrayBinding
import com.quanetia.xindao.feature.base.VipConfigBinding
import com.quanetia.xindao.feature.base.VslConfBinding
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import com.quanetia.xindao.entity.graph.UserGraphMeta
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The bindings all features share, built from the binding pieces in feature.base, and the app's
 * container (ARouter hands this provider the Application).
 */
@Route(path = "/feature_general/router")
class GeneralRouter : FeatureGeneralRouter() {

    /**
     * Holds the application as a DI container. It is set only in init, so calling getKodein before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var app: DIAware

    override fun init(context: Context?) {
        // Requires a non-null context whose application context implements DIAware. A null context
        // makes the safe call yield null, and the cast to a non-null type then throws; so does any
        // other application class.
        app = context?.applicationContext as DIAware
    }

    /**
     * Returns the container the application owns, not one built from featureKodein. The bindings
     * below are reachable through it only if that container includes this module.
     */
    override fun getKodein(): DI = app.di

    /**
     * This is a getter, so each read builds a new Module named FeatureGeneralKodein. The
     * singletons belong to whichever container imports the module, not to the Module object.
     */
    override val featureKodein: DI.Module
        get() = DI.Module("FeatureGeneralKodein") {
            // Each binding is keyed by its type together with its tag. A consumer must request
            // this exact type with the tag top_act_provider. singleton creates the instance on
            // first retrieval and returns that same instance afterwards. The lambda's receiver,
            // passed as this, is the binding context the piece is built with.
            bind<ActProvider>(tag = "top_act_provider") with singleton { ActProviderBinding(this) }
            bind<TimeProvider>(tag = "server_time_provider") with singleton { TimeProviderBinding(this) }
            // This binding is untagged, so it is found by type alone. Binding
            // Store<HomeInitConfig> untagged a second time in one container counts as an override,
            // which Kodein rejects unless overriding is allowed.
            bind<Store<HomeInitConfig>>() with singleton { HomeConfigProvider(this) }
            bind<Store<UserSwitchConfBean>>(tag = "user@switchConf") with singleton { UserSwitchConfBinding(this) }
            bind<Store<HomeInitInfoBean>>(tag = "home_init_info") with singleton { HomeInitInfoBinding(this) }
            bind<Store<WeekReportMeta>>(tag = "week_report") with singleton { WeekReportMetaResultBinding(this) }
            // The value type is declared nullable here, as it is for ordered_group and
            // float_chat_match. A consumer therefore requests the nullable Store type together
            // with this tag.
            bind<Store<MoodDailyChallengeBean?>>(tag = "daily_challenge") with singleton { MoodDailyChallengeBinding(this) }
            bind<Store<EnergyScoreMeta>>(tag = "love_score") with singleton { EnergyScoreMetaBinding(this) }
            // The user's own island, shared by the treasure screens (IslandTreasureViewModel).
            bind<Store<IslandBean>>() with singleton { IslandBinding(this) }
            // Whether the user set the daily challenge's check-in reminder (GlobalKeys.alarmChallenge).
            bind<Store<Boolean>>(tag = "alarm_challenge") with singleton { UserPreferenceStore("alarm_challenge", false) }
            // The app-wide stores that the features read by tag (GlobalKeys), from their binding pieces.
            bind<Store<BalanceAmount>>(tag = "user_balance") with singleton { BalanceAmountBinding(this) }
            bind<Store<BarrageReplyEventBody>>(tag = "music_barrage_replied") with singleton { BarrageReplyEventBinding(this) }
            bind<Store<List<String>>>(tag = "buddy_add_new") with singleton { BuddyAddNewProvider(this) }
            // Three bindings share Store<Int>: buddy_apply_count, time_division and invite_stat.
            // Only the tag decides which one a consumer gets, and a mistyped tag matches none of
            // them.
            bind<Store<Int>>(tag = "buddy_apply_count") with singleton { BuddyApplyCountBinding(this) }
            bind<Store<List<BuddyMessageBean>>>(tag = "buddy_message") with singleton { BuddyMessageListBinding(this) }
            // Store<Boolean> is bound three times, under alarm_challenge, buddy_new and
            // psychometry@world_tips, and each comes from a different source.
            bind<Store<Boolean>>(tag = "buddy_new") with singleton { BuddyNewProvider(this) }
            // The two float_chat_cvs stores are typed as mutable maps keyed by string, one with
            // Boolean values and one with String values. A reader can therefore call mutating
            // methods on the map it gets.
            bind<Store<MutableMap<String, Boolean>>>(tag = "float_chat_cvs_music_on") with singleton { ChatMusicOnCacheBinding(this) }
            bind<Store<MutableMap<String, String>>>(tag = "float_chat_cvs_send_time") with singleton { ChatSendTimeCacheBinding(this) }
            // The psychometry@ prefix appears on four separate bindings here (checked_character,
            // last_train, user_character, world_tips) plus loop_list below. The shared prefix is
            // only part of each tag string and does not group them in the container.
            bind<Store<CharacterUpgradeInfo>>(tag = "psychometry@checked_character") with singleton { CheckedCharacterBinding(this) }
            bind<Store<DeliveredGiftMeta>>(tag = "delivered_gift") with singleton { DeliveredGiftMetaProvider(this) }
            bind<Store<List<EnvSceneBean>>>(tag = "user@speechMusic") with singleton { EnvSceneListBinding(this) }
            bind<Store<List<FurnitureBean>>>(tag = "my_furniture") with singleton { FurnitureListBinding(this) }
            bind<Store<GlobalWeatherPair>>(tag = "global_weather_pair") with singleton { GlobalWeatherPairProvider(this) }
            bind<Store<GroupInfoBean?>>(tag = "ordered_group") with singleton { GroupInfoLiveDataBinding(this) }
            bind<Store<HostExamHomeBean>>(tag = "host_exam_resp") with singleton { HostExamHomeLiveProvider(this) }
            bind<Store<UserImageryBean>>(tag = "imagery_info") with singleton { ImageryInfoProvider(this) }
            // The part of the day the scenes show (GlobalKeys.timeDivision): 1 day, 2 dusk, 3 night.
            bind<Store<Int>>(tag = "time_division") with singleton { IntLiveDataBinding(this) }
            // This has the same type as time_division but is built by IntegerLiveDataBinding
            // rather than IntLiveDataBinding, so the two Int stores come from different pieces.
            bind<Store<Int>>(tag = "invite_stat") with singleton { IntegerLiveDataBinding(this) }
            bind<Store<String>>(tag = "psychometry@last_train") with singleton { LastTrainStringBinding(this) }
            bind<Store<LatestResonancesResp>>(tag = "latest_resonance") with singleton { LatestResonancesBinding(this) }
            // The type is declared as LinkedHashMap rather than Map, so consumers must retrieve it
            // by that exact type, and they get its entries in insertion order.
            bind<Store<LinkedHashMap<String, String>>>(tag = "sail_forward_msg") with singleton { LinkedHashMapProvider(this) }
            bind<Store<MatchGroupMeta?>>(tag = "float_chat_match") with singleton { MatchGroupMetaLiveDataBinding(this) }
            // The island rooms' scenes and image host (group/conf), kept across starts.
            bind<Store<GroupConfMeta>>(tag = "float_island_conf") with singleton { FloatIslandConfProvider(this) }
            // The value is a Pair, so the Int and the mission list always arrive together in one
            // value. Consumers request the full Pair type.
            bind<Store<Pair<Int, List<MissionInfoBean>>>>(tag = "daily_missions") with singleton { MissionInfoLiveDataProvider(this) }
            bind<Store<SailMsgUnread>>(tag = "sail_tips_home") with singleton { SailMsgUnreadProvider(this) }
            bind<Store<SceneMusicMeta>>(tag = "music_list") with singleton { SceneMusicListBinding(this) }
            bind<Store<SpeechConfigBean>>(tag = "user@speechConf") with singleton { SpeechConfigBinding(this) }
            bind<Store<List<StampDetail>>>(tag = "my_stamp") with singleton { StampDetailListBinding(this) }
            bind<Store<UserCharacterBean>>(tag = "psychometry@user_character") with singleton { UserCharacterResultBinding(this) }
            bind<Store<UserPrayResp>>(tag = "user_pray_info") with singleton { UserPrayBinding(this) }
            // The app@ and user@ prefixes are part of the tag strings and must be included when
            // retrieving.
            bind<Store<VipConfig>>(tag = "app@vipConf") with singleton { VipConfigBinding(this) }
            bind<Store<VslConfInfoBean>>(tag = "app@vslDrawConf") with singleton { VslConfBinding(this) }
            bind<Store<Boolean>>(tag = "psychometry@world_tips") with singleton { BooleanLiveDataDefaultBinding(this) }
            // Like the ActProvider and TimeProvider bindings at the top, this binds IMStatProvider
            // itself rather than a Store.
            bind<IMStatProvider>(tag = "im_link_stat") with singleton { IMStatProviderBinding(this) }
            // This store is built inline rather than through a binding piece, as alarm_challenge
            // is. UserPreferenceStore gets a key equal to the tag and, here, the entity class for
            // its value, where alarm_challenge passes a default of false.
            bind<Store<LetterSettingEntity>>(tag = "letter_setting") with singleton { UserPreferenceStore("letter_setting", LetterSettingEntity::class.java) }
            // The psychometry entries the world page loops through.
            bind<Store<List<PsychometryBean>>>(tag = "psychometry@loop_list") with singleton { Store<List<PsychometryBean>>() }
            // The user's graph (绘心) fragments, shared by the home entry and the graph page.
            bind<Store<UserGraphMeta>>(tag = "graph_meta") with singleton { Store<UserGraphMeta>() }
        }
}
