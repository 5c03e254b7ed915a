/*
 * Single-method listener that receives a nullable MessageInfo.
 */
package com.quanetia.xindao.im.chat.base

import app.message.MessageInfo

interface MessageListener {
    fun onMessage(msg: MessageInfo?)
}
