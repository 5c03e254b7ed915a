package app.state

import androidx.lifecycle.MutableLiveData
import bus.MarketEventBus
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserManager
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.island.IslandMetaBean
import state.FollowState
import state.LetterStore

/**
 * State shared across the app's screens: the events one screen sends and others follow.
 * Where another holder already carries an event (login, follows, market suits), this hands
 * out that one.
 */
object AppState {

    val instance: AppState get() = this

    /** The tab the furniture screen opens on next (10 buy, 30 use). */
    val tab = Store<Int>()

    fun setTab(tab: Int) = this.tab.update(tab)

    /** A gift was sent to someone other than the receiving island. */
    private val giftSent = BaseLiveEvent<Boolean>()

    fun uhOh() = giftSent

    fun loginStateLive(): Store<Boolean> = UserManager.getUserLoginLive()

    /** The later changes of the login state: an event, not the state held when observed. */
    private val loginChanges by lazy { BaseLiveEvent<Boolean>().also { e -> UserManager.getUserLoginLive().subscribe { e.setEvent(it) } } }

    fun getStatusEvent() = loginChanges

    /** Set to true when a medal message arrives, so the medal list reloads. */
    private val medalState = MutableLiveData<Boolean>()

    fun getState() = medalState

    fun followChanges() = FollowState.followEvent()

    /** The user's egg as last bought or shared. */
    val eggState = Store<UserEggDetailBean>()

    fun eggDetailStore() = eggState

    /** An egg shared out (to the outline or to a friend). */
    private val eggShared = BaseLiveEvent<UserEggDetailBean>()

    fun eventBus() = eggShared

    /** Id of a letter taken away, for the letter lists to drop. */
    private val letterRemoved = BaseLiveEvent<String?>()

    fun keywordEvent() = letterRemoved

    /** Asks the letter lists to load again: a letter was sent. */
    fun refreshEvent() = LetterStore.sendResult

    fun suitEvent() = MarketEventBus.suitUpdated()

    /** A sailing event. */
    private val contentLive = BaseLiveEvent<Any>()

    fun liveEvent() = contentLive

    /** Pay results: pay channel to result code (0 paid, -1 failed). */
    val payEvent = BaseLiveEvent<Pair<Int, Int>>()

    /** The island group the user last applied to. */
    val groupStore = Store<IslandChatGroupBean>()

    /** A page that opened, with whether it shows (6 is the postcard main page). */
    val pageState = BaseLiveEvent<Pair<Int, Boolean>>()

    /** An island or topic the user settled on ([IslandSettled.followed] true) or left, for open island pages. */
    val storeOwner = BaseLiveEvent<IslandSettled>()
}

/** What the island pages read of a settle: the island or topic ([state]) and whether the user is settled there now. */
class IslandSettled(val state: IslandMetaBean, val followed: Boolean)
