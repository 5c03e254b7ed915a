/*
 * Holds the IM kit's config; its image and listener methods forward to ChatConfigManager, so the
 * image prefix is the group config's imgDomain.
 */
package com.quanetia.xindao.im.chat

import app.fragment.ChatStateListener
import imconfig.ImConfig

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

    /**
     * Registers a plain state listener, not through addMsgListener's filtering wrapper.
     */
    fun addMsgListener(listener: ChatStateListener) = ChatConfigManager.addListener(listener)

    fun removeMsgListener(listener: ChatStateListener) = ChatConfigManager.removeListener(listener)
}
