package com.quanetia.xindao.resonance.frag

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingEvent
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.resonance.SingleMatchBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.WeatherType
import java.util.concurrent.atomic.AtomicBoolean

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
    val refreshing = AtomicBoolean(false)
    val scores = ArrayList<Int>()
    private val matchList = Store<List<SingleMatchBean>>()
    private val clickMenIndex = Store<Int>()
    private val clickedMatch = Store<SingleMatchBean>()
    private val imageryChanged = Store<String>()
    private val animLockEvent = Store<Boolean>()

    init {
        requestHome()
    }

    /** The members of the resonance scene, from the resonance list. */
    fun requestHome() = request(InitDataFetch(), { matchList.update(it?.list) }, showLoading = false)

    fun matchList(): Store<List<SingleMatchBean>> = matchList

    fun clickMenIndex(): Store<Int> = clickMenIndex

    fun clickedMatch(): Store<SingleMatchBean> = clickedMatch

    fun imageryChanged(): Store<String> = imageryChanged

    fun animLockEvent(): Store<Boolean> = animLockEvent

    /** The members' weather style: 1 rain, 2 snow, 0 otherwise. */
    fun weatherType(weather: WeatherType?): Int = when (weather) {
        WeatherType.RAIN, WeatherType.NIGHTFALL_RAIN -> 1
        WeatherType.SNOW, WeatherType.NIGHTFALL_SNOW -> 2
        else -> 0
    }

    /** The imagery a member wears: this program's match list carries none. */
    fun findImagery(uuid: String?): Any? = null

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
