/*
 * Shares the scene page's state between the activity and its fragments. This covers the scene
 * list, the selected page and the barrage switch, plus two one-shot events for opening the input
 * and sending a barrage. Both loads go through BaseViewModel.request.
 */
package com.quanetia.xindao.bgmusic.scene

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 音乐场景页：场景列表、当前页、弹幕开关与发弹幕
 */
class MusicSceneVM : BaseViewModel() {

    val scenes = Store<List<EnvSceneBean>>()

    val currentPage = Store<Int>()

    val barrageVisible = Store(true)

    /** 打开弹幕输入框 */
    val inputEvent = BaseLiveEvent<Boolean>()

    /** (groupId, replyId, text) */
    val sendBarrageEvent = BaseLiveEvent<Triple<String?, String?, String>>()

    fun loadScenes() {
        // A null result is stored as an empty list.
        request({ groupService.musicScenes() }, { scenes.update(it ?: emptyList()) })
    }

    /** The callback gets true when the server took the barrage, false otherwise. */
    fun sendBarrageFor(text: String, groupId: String, replyId: String?, callback: (Boolean) -> Unit) {
        // Any successful response reports true whatever its body, and an error reports false. No
        // loading indicator is shown.
        request({ groupService.sendMusicBarrage(groupId, text, replyId) }, { callback(true) }, { _, _ -> callback(false) }, showLoading = false)
    }
}
