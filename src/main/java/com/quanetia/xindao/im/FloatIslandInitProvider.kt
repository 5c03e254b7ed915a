package com.quanetia.xindao.im

import android.app.Application
import android.app.Dialog
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.feature.base.utils.runWhenCreated
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.appKodein
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import org.kodein.di.DI
import org.kodein.di.instance
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * The float island chat's start work (route /im/init): registers the chat's connection and
 * message listeners with the IM, and tells the user, on the top page, when they were put out of
 * their island or the island was dismissed.
 */
class FloatIslandInitProvider : InitProvider() {

    val actProvider: ActProvider by appKodein.instance("top_act_provider")

    /** The exit or dismiss dialog showing, shared so that only one shows at a time. */
    var exitDialogRef: SoftReference<Dialog>? = null

    /** How long (server time) a member must have been in an island to be asked to leave a word. */
    val baseTimeDelay = 10 * 60 * 1000L

    var leaveCount = 0

    val flagState = AtomicInteger()

    var leaveWordList: MutableList<String>? = null

    private val groupListener = object : V2TIMGroupListener() {
        override fun onMemberKicked(groupID: String, opUser: V2TIMGroupMemberInfo, memberList: List<V2TIMGroupMemberInfo>) {
            if (memberList.any { it.userID == V2TIMManager.getInstance().loginUser }) {
                actProvider.runWhenCreated(ExitDialogShower(this@FloatIslandInitProvider))
            }
        }

        override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
            actProvider.runWhenCreated(DismissDialogShower(this@FloatIslandInitProvider))
        }
    }

    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        ChatConfigManager.initConfig()
        ChatConfigManager.addGroupListener(groupListener)
    }
}
