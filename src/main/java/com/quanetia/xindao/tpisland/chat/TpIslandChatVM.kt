package com.quanetia.xindao.tpisland.chat

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.LiveEventImp
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import java.util.concurrent.atomic.AtomicReference

/**
 * The topic island's group chat screen, shared by its pages: the group as the IM holds it (its
 * scene and when its scenes started turning), the group as the island lists it, the page change
 * asked for (1: the group's detail) and the scene music last played.
 */
class TpIslandChatVM : ViewModel() {

    val chatGroup = Store<ChatGroupComponent>()

    val groupInfo = Store<IslandChatGroupBean?>()

    val jumpEvent = LiveEventImp<Int>()

    private val bgmHelper = BgmHelper()

    fun bgmHelper() = bgmHelper

    /** The scene music of the chat: whether it may play, and the scene it was last asked for. */
    class BgmHelper {
        private val record = AtomicReference<Pair<Boolean, EnvSceneBean>>()

        fun playRecord(): AtomicReference<Pair<Boolean, EnvSceneBean>>? = record
    }
}
