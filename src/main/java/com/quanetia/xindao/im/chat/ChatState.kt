package com.quanetia.xindao.im.chat

import app.fragment.ChatStateListener
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.IMStatProvider
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.im.utils.AdminIdHolder
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.instance
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What ChatManager shares with the app: the IM link status, the listeners told of connection
 * changes and new messages, the float island config and the admin ids.
 */
internal class ChatState {
    val statProvider: IMStatProvider by appKodein.instance(tag = "im_link_stat")

    val stateListeners = CopyOnWriteArrayList<ChatStateListener>()

    val groupConf: Store<GroupConfMeta> by appKodein.instance(tag = "float_island_conf")

    val adminIds get() = AdminIdHolder.adminIds
}
