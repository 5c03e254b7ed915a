package com.quanetia.xindao.resonance.frag

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.resonance.SingleMatchBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.util.appDi
import com.quanetia.xindao.route.util.lastRsnInfo
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance

/**
 * State of the resonance home (HomeMainRsnFrag) shared with its sub-pages: the load state, the
 * latest resonance shown, the follows changed elsewhere, and the recenter/refresh requests; the
 * user's own mood (from the resonance list) and imagery for the stats, my-mood and detail pages.
 */
class RsnPageVM : BaseViewModel() {
    val state = Store(0)
    val latest = Store<LatestResonancesResp>()
    val follows = Store<Any>()
    private val recenterEvent = Store<Boolean>()
    private val refreshEvent = Store<Boolean>()
    private var received = 0
    val refreshing = AtomicBoolean(false)
    val scores = ArrayList<Int>()
    private val matchList = Store<MutableList<SingleMatchBean>>()
    private val moodData = Store<MoodBean?>()
    private val imageryData: Store<UserImageryBean?> by appDi.instance(tag = "imagery_info")
    val followState = Store<Boolean>()
    private val clickMenIndex = Store<Int>()
    private val clickedMatch = Store<SingleMatchBean>()
    private val imageryChanged = Store<String>()
    private val animLockEvent = Store<Boolean>()

    init {
        requestHome()
    }

    /** The members of the resonance scene and the user's own mood, from the resonance list. */
    fun requestHome() = request(InitDataFetch(), {
        matchList.update(it?.list?.toMutableList())
        moodData.update(it?.userMessage)
    }, showLoading = false)

    fun matchList(): Store<MutableList<SingleMatchBean>> = matchList

    /** The members under the name the follow callback (FollowClickHandler) marks them by. */
    val followList get() = matchList

    /** The member clicked last, under the names the follow callback reselects it by. */
    val selectedIdx get() = clickMenIndex

    fun selectIndex(index: Int?) = clickMenIndex.update(index)

    /** The user's own mood (the stats page's current mood, the detail page's mood). */
    fun moodData(): Store<MoodBean?> = moodData

    fun currentMood(): Store<MoodBean?> = moodData

    /** The latest resonance names a mood of the user's, but the resonance list holds none: it was deleted. */
    fun isMoodDeleted() = lastRsnInfo.value?.nearMoodId != null && moodData.value == null

    /** The user's imagery (the app's stored one). */
    fun imageryData(): Store<UserImageryBean?> = imageryData

    /** The load state (BaseViewModel's) under the name the load callback (LoadStateHandler) emits to. */
    val loadState get() = loadingState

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

    companion object {
        fun setStatus(vm: RsnPageVM, value: Int) = vm.updateState(value)

        /** A member was followed: its imagery preview is shown again with the new follow state. */
        fun notifyFollowed(vm: RsnPageVM, bean: SingleMatchBean) = vm.imageryChanged.post(bean.message?.uuid)
    }
}
