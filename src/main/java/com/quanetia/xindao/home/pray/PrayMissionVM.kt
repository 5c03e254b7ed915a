package com.quanetia.xindao.home.pray

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.weather.globalWeather2
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.router.IMissionRouter
import com.quanetia.xindao.route.util.logClick

class PrayMissionVM : BaseViewModel() {
    val useSuc = BaseLiveEvent<WeatherType>()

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
