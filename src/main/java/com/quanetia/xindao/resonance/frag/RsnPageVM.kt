package com.quanetia.xindao.resonance.frag

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingEvent
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.WeatherType

/**
 * State of the resonance home (HomeMainRsnFrag) shared with its sub-pages: the load state, the
 * latest resonance shown, the follows changed elsewhere, and the recenter/refresh requests.
 */
class RsnPageVM : BaseViewModel() {
    val state = Store(0)
    val latest = Store<LatestResonancesResp>()
    val follows = Store<Any>()
    private val loadingEvent = Store<LoadingEvent>()
    private val recenterEvent = Store<Boolean>()
    private val refreshEvent = Store<Boolean>()
    private var received = 0

    fun updateState(value: Int) = state.update(value)

    fun loadingEvent(): Store<LoadingEvent> = loadingEvent

    fun recenterEvent(): Store<Boolean> = recenterEvent

    fun refreshEvent(): Store<Boolean> = refreshEvent

    /** Counts the latest responses that reached the page. */
    fun onLatestReceived() {
        received++
    }

    fun updateFollows(value: Any?) = follows.update(value)

    suspend fun consumeLatest(rsp: LatestResonancesResp?) = latest.update(rsp)

    /** House and full-screen cover animations per weather: this program holds none. */
    fun houseCovers(weather: WeatherType): Pair<String?, String?>? = null

    /** The fire-land image per weather: this program holds none. */
    fun fireLandRes(weather: WeatherType): Int? = null
}
