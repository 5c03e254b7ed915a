package com.quanetia.xindao.general

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.TimeProvider
import com.quanetia.xindao.entity.UserSwitchConfBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.feature.base.ActProviderBinding
import com.quanetia.xindao.feature.base.BalanceAmountBinding
import com.quanetia.xindao.feature.base.EnergyScoreMetaBinding
import com.quanetia.xindao.feature.base.HomeConfigProvider
import com.quanetia.xindao.feature.base.HomeInitInfoBinding
import com.quanetia.xindao.feature.base.MoodDailyChallengeBinding
import com.quanetia.xindao.feature.base.TimeProviderBinding
import com.quanetia.xindao.feature.base.UserSwitchConfBinding
import com.quanetia.xindao.feature.base.WeekReportMetaResultBinding
import com.quanetia.xindao.route.router.FeatureGeneralRouter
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

    private lateinit var app: DIAware

    override fun init(context: Context?) {
        app = context?.applicationContext as DIAware
    }

    override fun getKodein(): DI = app.di

    override val featureKodein: DI.Module
        get() = DI.Module("FeatureGeneralKodein") {
            bind<ActProvider>(tag = "top_act_provider") with singleton { ActProviderBinding(this) }
            bind<TimeProvider>(tag = "server_time_provider") with singleton { TimeProviderBinding(this) }
            bind<Store<HomeInitConfig>>() with singleton { HomeConfigProvider(this) }
            bind<Store<UserSwitchConfBean>>(tag = "user@switchConf") with singleton { UserSwitchConfBinding(this) }
            bind<Store<HomeInitInfoBean>>(tag = "home_init_info") with singleton { HomeInitInfoBinding(this) }
            bind<Store<WeekReportMeta>>(tag = "week_report") with singleton { WeekReportMetaResultBinding(this) }
            bind<Store<MoodDailyChallengeBean?>>(tag = "daily_challenge") with singleton { MoodDailyChallengeBinding(this) }
            bind<Store<EnergyScoreMeta>>(tag = "love_score") with singleton { EnergyScoreMetaBinding(this) }
            // The user's balances (GlobalKeys.userBalance); IFurnitureRouter.refreshCoin fills it from the server.
            bind<Store<BalanceAmount>>(tag = "user_balance") with singleton { BalanceAmountBinding(this) }
            // How many invite gifts wait to be unlocked (GlobalKeys.inviteStat): the invite page sets it, the mine menu shows it.
            bind<Store<Int>>(tag = "invite_stat") with singleton { UserPreferenceStore("invite_stat", 0) }
            // Whether the user set the daily challenge's check-in reminder (GlobalKeys.alarmChallenge).
            bind<Store<Boolean>>(tag = "alarm_challenge") with singleton { UserPreferenceStore("alarm_challenge", false) }
        }
}
