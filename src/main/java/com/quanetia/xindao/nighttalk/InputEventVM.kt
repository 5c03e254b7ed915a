package com.quanetia.xindao.nighttalk

import app.api.HttpServiceManager
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The input side of the night talk room: the drafts of the question and the bullet comment, the
 * input mode (0 closed), the news that a send went through, the room's music and its bullets.
 */
open class InputEventVM : BaseViewModel() {

    val questionDraft = Store<String>()

    val danmakuDraft = Store<String>()

    val inputMode = Store<Int>()

    val sendSuccess = BaseLiveEvent<Boolean>()

    val musicType = Store<String>()

    val bulletList = Store<List<NightTalkDanmakuBean>?>()

    /** Id of the newest bullet loaded. */
    var lastBulletId: String? = null
        private set

    fun setQuestionDraft(text: String?) = questionDraft.update(text)

    fun setDanmakuDraft(text: String?) = danmakuDraft.update(text)

    fun resetInput(mode: Int) = inputMode.update(mode)

    fun updateMusicType(type: String?) {
        if (type != musicType.value) musicType.update(type)
    }

    fun updateLastBulletId(id: String?) {
        lastBulletId = id
    }

    /** A request whose [onCompletion] runs when it ends, whatever the outcome. */
    fun <T> request(
        requestBlock: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        onSuccess: ((T?) -> Unit)? = null,
        showLoading: Boolean = true,
        showErrorMsg: Boolean = true,
        onCompletion: (() -> Unit)? = null
    ) = launchRequest(requestBlock, onSuccess, showDialog = showLoading, showToast = showErrorMsg,
        onFinish = { _, _, _ -> onCompletion?.invoke() })
}
