/*
 * Holds one music room's state for the barrage screen. getRoomInfo stamps the page start and
 * fetches the room, filling the group ids, channel and barrage history. refreshChannel derives
 * inputEnabled from whichever channel is stored, and trackPageEnd turns the stamp into a duration
 * event.
 */
package com.quanetia.xindao.bgmusic.scene

import android.os.SystemClock
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.bgmusic.scene.barrage.BaseBarrageVM
import com.quanetia.xindao.entity.group.MusicChannelBean
import com.quanetia.xindao.entity.group.SimpleBarrage
import com.quanetia.xindao.route.util.logEvent
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 音乐场景的弹幕房间：频道、历史弹幕、本房间的群
 */
class MusicRoomVM : BaseBarrageVM() {

    val userChannel = Store<MusicChannelBean>()

    val barrageList = Store<List<SimpleBarrage>>()

    /** 输入框是否开放（频道 inputBoxStatus 不为 0） */
    val inputEnabled = Store(true)

    /** 本房间的群 id，收到的消息按它过滤 */
    val groupIds = mutableListOf<String>()

    private var pageStart = 0L

    fun getRoomInfo() {
        pageStart = SystemClock.elapsedRealtime()
        request({ groupService.musicRoom() }, { room ->
            groupIds.clear()
            // The list was just cleared, so a room without group ids leaves it empty rather than
            // holding the previous room's ids.
            room?.groupIds?.let { groupIds.addAll(it) }
            // A missing channel keeps the previously stored one. A missing barrage list becomes
            // empty.
            room?.channel?.let { userChannel.update(it) }
            barrageList.update(room?.barrages ?: emptyList())
        }, showLoading = false)
    }

    fun joinGroup(channel: MusicChannelBean) {
        val groupId = channel.groupId ?: return
        // A channel without a group id does nothing. The join passes an empty message and no
        // callback, so its outcome is not seen here.
        V2TIMManager.getInstance().joinGroup(groupId, "", null)
    }

    fun refreshChannel() {
        // A null channel or null status also counts as open, since only an explicit 0 closes the
        // input.
        inputEnabled.update(userChannel.value?.inputBoxStatus != 0)
    }

    /** Reports a barrage text the filter caught (level 1 hard, 3 soft). */
    fun reportBarrageText(text: String, level: Int) {
        request({ groupService.reportBarrageText(text, level) }, showLoading = false, showToast = false)
    }

    fun trackPageEnd() {
        if (pageStart == 0L) return
        // Counts whole seconds, truncated: 90,500 ms gives 90.
        val seconds = (SystemClock.elapsedRealtime() - pageStart) / 1000
        // After this reset, a repeated call logs nothing until getRoomInfo stamps a new start.
        pageStart = 0L
        logEvent("YYJM0002") { put("duration", seconds.toString()) }
    }
}
