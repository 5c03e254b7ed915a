/*
 * Collects a destination scene, an optional custom name, a sail type and a member list, then
 * submits a sail request through launchRequest. On success it picks the first returned member who
 * is not the current user and inserts custom messages into the local C2C conversation with that
 * member, or posts makeSail. setSceneMeta and updateMemberList should run before apply, because
 * buildMakeBody reads scene and memberList. The other public methods each issue one request and
 * forward its first result, or its error, through a LiveEvent.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageBean
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailFriendBean
import com.quanetia.xindao.entity.sail.SailMakeBody
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.im.sail.getSceneTitle
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import com.tencent.imsdk.v2.V2TIMManager
import org.kodein.di.instance

class ApplyVM : BaseViewModel() {


    /**
     * Carries type paired with the returned sail; sendSailMessage posts it only when the sail's
     * status is not 1.
     */
    val makeSail = BaseLiveEvent<Pair<Int, SailDetailBean?>>()

    /**
     * Sent unchanged in the make body and echoed back in makeSail.
     */
    var type = 1

    val checkError = BaseLiveEvent<Pair<Int, String>>()

    val entryChat = BaseLiveEvent<SailDetailBean>()

    val friendSail = BaseLiveEvent<SailDetailBean>()
    val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    var memberList: List<SailFriendBean>? = null
    var scene: EnvSceneMeta? = null

    var name: String? = null

    /**
     * Returns without effect for a null member or the current user. For status 1 it stores a
     * type-0 custom message locally, excluded from the unread count, and leaves the follow-up to
     * SailMessageCallback, which gets this view model.
     */
    private fun sendSailMessage(sail: SailDetailBean?, user: SailMemberBean?) {
        user ?: return
        if (user.uuid == getUserInfo()?.id) {
            return
        }
        if (sail?.status == 1) {
            val loginUser = V2TIMManager.getInstance().loginUser
            val json = GsonHelper.toJson(IMMessageBean(0, "", null))
            val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
            message.isExcludedFromUnreadCount = true

            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                message,
                user.uuid,
                loginUser, SailMessageCallback(sail, loginUser, this)
            )

        } else {
            makeSail.postEvent(type to sail)
        }
    }

    /**
     * Stores a fixed type-2 notice in the local conversation; the empty callback means the
     * insert's outcome is ignored.
     */
    private fun sendWelcomeBackMessage(user: SailMemberBean?) {
        user ?: return
        if (user.uuid == getUserInfo()?.id) {
            return
        }
        val loginUser = V2TIMManager.getInstance().loginUser
        val json = GsonHelper.toJson(
            IMMessageBean(2, "你又回到了曾经中止的远航之旅，正在等待岛友的回应", null)
        )
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        message.isExcludedFromUnreadCount = true

        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
            message,
            user.uuid,
            loginUser, EmptyMessageCallback()
        )
    }

    fun setSceneMeta(scene: EnvSceneMeta) {
        this.scene = scene
    }

    fun updateMemberList(members: List<SailFriendBean>) {
        memberList = members
    }

    /**
     * Only when the SDK is not logged in does it resolve the chat router by path and call
     * chatLogin(null).
     */
    fun ensureLoggedIn() {
        val loginStatus = V2TIMManager.getInstance().loginStatus
        if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            val path = "/im/feature_router"
            val router = if (path.isEmpty()) {
                null
            } else {
                ARouter.getInstance().build(path).navigation() as IChatRouter
            }
            router!!.chatLogin(null)
        }
    }

    private fun buildMakeBody(): SailMakeBody {
        // first member other than the current user
        val singleMember = memberList?.find { it.uuid != getUserInfo()?.uuid }
        // A null memberList gives a null member uuid; scene is already non-null when apply reaches
        // here.
        return SailMakeBody(scene?.id ?: "", type, getRealTitle(), singleMember?.uuid)
    }

    /**
     * Checks run before any network call: a missing scene or login user shows a toast and returns,
     * so the caller must call apply again after logging in.
     */
    fun apply() {
        if (scene == null) {
            ToastUtils.showText("请选择远航目的地")
            return
        }
        val loginUser = V2TIMManager.getInstance().loginUser
        if (loginUser.isNullOrEmpty()) {
            ensureLoggedIn()
            ToastUtils.showText("当前网络状况不佳，请刷新重试")
            return
        }
        launchRequest({ sailServiceView.launchSail(buildMakeBody()) }, {
            ToastUtils.showText("已发出邀请")

            val member = it?.sailMemberList?.find { it.uuid != getUserInfo()?.uuid }


            // Status 6 sends the welcome-back notice, and since 6 is not 1, sendSailMessage then
            // posts makeSail.
            if (it?.status == 6) {
                sendWelcomeBackMessage(member)
            }

            sendSailMessage(it, member)

        })
    }

    /**
     * A non-empty custom name wins; null or "" falls back to the scene title.
     */
    private fun getRealTitle(): String {
        return if (name.isNullOrEmpty()) {
            scene.getSceneTitle()
        } else {
            name!!
        }
    }

    /**
     * Only the first element is posted; a null or empty list posts nothing.
     */
    fun loadFriendSail(uuid: String) {
        launchRequest(CheckSailRequest(uuid), {
            it?.firstOrNull()?.let {
                friendSail.postEvent(it)
            }
        })
    }

    /**
     * Success is ignored; only a failure's code and message reach checkError.
     */
    fun reportCheckError() {
        launchRequest(CheckStatRequest(), {},
            { code, message ->
                checkError.postEvent(code to message)
            }
        )
    }

    fun loadEntryChat(uuid: String) {
        launchRequest(EntrySailRequest(uuid), {
            it?.firstOrNull()?.let {
                entryChat.postEvent(it)
            }

        })
    }

    /**
     * The result is handled by SailDetailUpdater, which receives the action, this view model and
     * the original sail.
     */
    fun sendSailAction(sail: SailDetailBean, action: Int) {
        launchRequest(RespondSailRequest(sail, action), SailDetailUpdater(action, this, sail))
    }

}
