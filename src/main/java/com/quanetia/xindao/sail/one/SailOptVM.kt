package com.quanetia.xindao.sail.one

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMakeBody
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.im.sail.SailVM
import com.quanetia.xindao.route.util.getUserInfo

/** The voyage the sail room's panel shows (OneMemberDialog, ChangeDestDialog): its detail and what the panel does to it. */
class SailOptVM : BaseViewModel() {

    val sailDetail = Store<SailDetailBean?>()

    /** The destination was switched. */
    val destChanged = BaseLiveEvent<String>()

    fun getInfo(id: String) {
        launchRequest({ sailServiceView.getSailDetail(id) }, { sailDetail.update(it) }, showDialog = false)
    }

    /** An IM sail event of this voyage moves its status and destination. */
    fun continueFleet(event: IMSailEventBean) {
        val sail = sailDetail.value ?: return
        if (event.sailingId != sail.id) return
        SailVM.SailEventSyncer(event)(sail)
        sailDetail.update(sail)
    }

    /** Invites the partner who left to sail again, to the same destination. */
    fun recallMember() {
        val sail = sailDetail.value ?: return
        val other = sail.otherUser(getUserInfo()?.id ?: "")?.uuid
        launchRequest({ sailServiceView.launchSail(SailMakeBody(sail.destinationSceneId.orEmpty(), sail.type ?: 1, sail.name, other)) }, { it?.let { sailDetail.update(it) } })
    }

    /** Ends the voyage and shows it as the server has it then. */
    fun reset() {
        val id = sailDetail.value?.id ?: return
        launchRequest({ sailServiceView.exitSail(id) }, { getInfo(id) })
    }

    fun switch(scene: EnvSceneMeta, onError: (Int, String) -> Unit) {
        val id = sailDetail.value?.id ?: return
        val sceneId = scene.id ?: return
        launchRequest({ sailServiceView.switchSailScene(id, sceneId) }, {
            destChanged.post(sceneId)
            getInfo(id)
        }, onError)
    }
}
