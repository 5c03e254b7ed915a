/*
 * Holds the home room's state as Stores: the weather, the cat's svga, the reward, the upgrade info
 * and flags. Fields with private setters keep the last guidepost config and cat event.
 * onHomeCreate runs on ON_CREATE of a lifecycle that observes this object. It sets the weather and
 * the sleeping animation, then starts the guidepost and cat event requests. The requests go
 * through the Kodein-provided HttpServiceManager. homeModule binds the class as a singleton.
 */
package com.quanetia.xindao.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.api.HttpServiceManager
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.base.viewmodel.BaseViewModel
import com.quanetia.xindao.entity.app.AppInfoBean
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.ui.home.model.CatEventHelper
import com.quanetia.xindao.ui.home.model.HomeCatType
import com.quanetia.xindao.ui.home.model.HomeWeather
import com.quanetia.xindao.ui.home.model.WeatherHelper
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * With singleton binding, every lookup through a DI container with this module gets the same
 * HomeViewModel.
 */
val homeModule = DI.Module("HomeModule") {
    bind<HomeViewModel>() with singleton { HomeViewModel() }
}

/**
 * The home room's state: the weather, the cat's event, the guidepost's link, the drawer's tips and
 * a new version.
 */
class HomeViewModel : BaseViewModel() {

    /**
     * The service manager is resolved from the app's Kodein on first use.
     */
    private val serviceManager: HttpServiceManager by getAppKodein().instance()

    val weather = Store<HomeWeather>()
    val eventSvga = Store<String>()
    val hasNewMessage = Store(false)
    val feedbackCount = Store(0)
    val newMessages = Store<List<Any>>(emptyList())
    val rewardEvent = Store<RewardEventBean>()
    val upgradeInfo = Store<AppInfoBean>()
    val guideReady = Store<Boolean>()

    /**
     * guidepost stays null until getGuidepostLink gets a response.
     */
    var guidepost: HomeInitConfig? = null
        private set
    /**
     * The cat starts as SLEEPING and changes only in nextEvent.
     */
    var eventType: HomeCatType = HomeCatType.SLEEPING
        private set
    var eventContent: String? = null
        private set
    var eventReward: RewardEventBean? = null
        private set

    /**
     * This runs only if the view model has been added as an observer to a Lifecycle. The sleeping
     * svga is set first so the cat has an animation before any event arrives.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onHomeCreate() {
        weather.update(WeatherHelper.current())
        eventSvga.update(CatEventHelper.getSvga(HomeCatType.SLEEPING))
        getGuidepostLink()
        nextEvent()
        guideReady.update(true)
    }

    /**
     * Both showDialog and showToast are false, so this request gives no loading dialog or toast.
     */
    fun getGuidepostLink() = onlyNet({ serviceManager.kittyService.getHomeConfig(0) }, {
        guidepost = it
    }, showDialog = false, showToast = false)

    /** Asks the backend for the cat's next event and shows its animation. */
    fun nextEvent() = onlyNet({ serviceManager.kittyService.getKittyEvent() }, {
        // HomeCatType.of maps a null or unknown event to SLEEPING. For example, event 1 gives
        // REWARD and event 9 gives SLEEPING.
        eventType = HomeCatType.of(it?.event)
        eventContent = it?.desc
        eventReward = it
        // rewardEvent is pushed only for a REWARD event with a non-null body. Other events still
        // replace eventReward.
        if (eventType == HomeCatType.REWARD && it != null) rewardEvent.update(it)
        eventSvga.update(CatEventHelper.getSvga(eventType))
    }, showDialog = false, showToast = false)

    /**
     * Unlike the other requests, this one keeps onlyNet's default dialog and toast settings.
     */
    fun checkVersion() = onlyNet({ serviceManager.kittyService.getLatestAppInfo() }, {
        // A null response leaves the previous upgradeInfo unchanged.
        if (it != null) upgradeInfo.update(it)
    })
}
