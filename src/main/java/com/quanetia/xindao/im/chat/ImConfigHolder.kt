package com.quanetia.xindao.im.chat

import app.fragment.ChatStateListener

/** The IM kit's settings: the folder its files go in. */
class ImConfig {
    var directory: String? = null

    val rootDir: String? get() = directory
}

/**
 * Holds the IM kit's settings; its image prefix and listeners are those of ChatConfigManager.
 */
object ImConfigHolder {
    val provider get() = this

    var config: ImConfig? = ImConfig()

    @JvmStatic
    fun getInstance() = this

    fun imagePrefix(): String? = ChatConfigManager.getImageHost()

    fun addListener(listener: ChatStateListener) = ChatConfigManager.addListener(listener)

    fun removeListener(listener: ChatStateListener) = ChatConfigManager.removeListener(listener)

    fun addMsgListener(listener: ChatStateListener) = ChatConfigManager.addListener(listener)

    fun removeMsgListener(listener: ChatStateListener) = ChatConfigManager.removeListener(listener)
}
