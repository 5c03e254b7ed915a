package com.quanetia.xindao.home.pray

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.pray.UserPrayResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.weather.globalWeather2
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.router.IMissionRouter
import com.quanetia.xindao.route.util.logClick

class PrayMissionVM : BaseViewModel() {
    val useSuc = BaseLiveEvent<WeatherType>()

    /** The user's prayer progress: fires lit, kites, and the rewards with their state. */
    val userPray = Store<UserPrayResp>()

    /** The id of the prayer reward just claimed. */
    val receivedPray = Store<String>()

    fun loadPrayInfo() {
        request({ kittyService.getFireProgress() }, { userPray.update(it) })
    }

    /** Claims the reward [id], then reloads the progress (its status becomes 1). */
    fun receivePray(id: String?) {
        id ?: return
        request({ kittyService.receivePray(id) }, {
            receivedPray.update(id)
            loadPrayInfo()
        })
    }

    /**
     * Posts the chosen weather, merges it into the global weather, logs, then opens a mission.
     */
    fun updateWeatherAndNavigate(weather: WeatherType) {
        useSuc.postEvent(weather)
        // The new global pair is built from the chosen weather and the current global value.
        globalWeather2.update(WeatherResources.createGlobalPair(weather, globalWeather2.value))
        logClick("GH0020")
        var router: IMissionRouter? = null
        if ("/daily_task/router".isNotEmpty()) {
            // The cast throws if this path yields a different type.
            router = ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
        }
        router!!.openMission(5)
    }

}
