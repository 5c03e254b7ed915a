package app.state

import androidx.lifecycle.MutableLiveData
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.group.GroupInfoBean

/**
 * The island groups' events, shared by the chat, the sea and the order screens.
 */
object AppEventBus {

    /** A group to join or show, with its cause (0 same group, 1 made, 2 other group, 3 edited). */
    val groupJoinEvents = BaseLiveEvent<Pair<GroupInfoBean, Int>>()

    fun get() = groupJoinEvents

    fun events() = groupJoinEvents

    /** A group's info was loaded or refreshed: 1 when it is the group asked for, with the group. */
    val groupInfo = BaseLiveEvent<Pair<Int, GroupInfoBean>>()

    val groupUpdateEvents get() = groupInfo

    /** A group's subscription status changed (status -1 when cancelled). */
    private val groupStatus = BaseLiveEvent<GroupInfoBean?>()

    fun groupInfoEvent() = groupStatus

    fun groupIdChanged() = groupStatus

    /** A group to take out of the island lists. */
    val groupRefreshEvent = BaseLiveEvent<GroupInfoBean?>()

    /** The user left a group: result to the group's id. */
    private val groupExit = BaseLiveEvent<Pair<Int, String?>>()

    fun groupExitEvent() = groupExit

    /** Whether the floating island room is minimized. */
    private val minimize = BaseLiveEvent<Boolean>()

    fun minimizeEvent() = minimize

    /** Whether the user is in an island group. */
    val inGroupState = BaseLiveEvent<Boolean>()

    /** Set when the user has joined an island. */
    val islandJoined = MutableLiveData<Boolean>()
}
