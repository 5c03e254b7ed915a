package com.quanetia.xindao.im.utils

import app.message.MessageInfo
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageCustomBean
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Reads the app's own body out of IM custom messages and turns IM messages and server history
 * into the chat list's MessageInfo items.
 */
object ChatMessageUtils {

    /** The data of a custom message read as the app's message, or null when it holds none. */
    private fun parseData(data: ByteArray?): IMMessageDataCustomBean? =
        data?.let { runCatching { GsonHelper.fromJson(it.decodeToString(), IMMessageDataCustomBean::class.java) }.getOrNull() }

    /** The app's own message inside a custom IM message; null for any other message. */
    @JvmStatic
    fun getCustomBean(msg: V2TIMMessage?): IMMessageCustomBean? {
        if (msg == null || msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return null
        return parseData(msg.customElem?.data)?.xindaoCustom
    }

    /** A custom message that carries no app message: an IM signal, consumed without showing. */
    @JvmStatic
    fun isSignalMessage(data: ByteArray?): Boolean = parseData(data)?.xindaoCustom == null

    /** Deleted and locally revoked messages stay out of the list. */
    @JvmStatic
    fun isIgnoredMessage(msg: V2TIMMessage): Boolean =
        msg.status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED || msg.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED

    /** One IM message as a list item; null for a message the list does not show. */
    @JvmStatic
    fun toMessageInfo(msg: V2TIMMessage?): MessageInfo? {
        if (msg == null || isIgnoredMessage(msg)) return null
        val info = MessageInfo()
        info.v2Message = msg
        info.messageId = msg.msgID
        info.senderId = msg.sender
        info.nickName = msg.nameCard?.takeIf { it.isNotEmpty() } ?: msg.nickName
        info.remark = info.nickName
        info.timestamp = msg.timestamp
        info.isSelf = msg.sender == V2TIMManager.getInstance().loginUser
        info.sendStatus = when (msg.status) {
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> MessageInfo.STATUS_SEND_FAILED
            V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> MessageInfo.STATUS_PENDING
            else -> MessageInfo.STATUS_SEND_SUCCESS
        }
        when (msg.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                info.flags = MessageInfo.CODE_0
                info.text = msg.textElem?.text
                info.extra = info.text
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val bean = getCustomBean(msg) ?: return null
                info.flags = 128
                info.text = bean.content
                info.extra = bean
            }
            // Group tips: join 259, quit 260, kicked 261, name change 262, other info changes 263.
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> info.flags = when (msg.groupTipsElem?.type) {
                V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE -> 259
                V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT -> 260
                V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED -> 261
                V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE ->
                    if (msg.groupTipsElem.groupChangeInfoList.firstOrNull()?.type == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) 262 else 263
                else -> MessageInfo.ELEM_TIPS
            }
            else -> return null
        }
        return info
    }

    /** The element a reply or quote shows of [msg]: its sender's name ([remark] first) and text. */
    @JvmStatic
    fun buildElement(msg: MessageInfo, remark: String?, text: String?): MessageInfo = MessageInfo().also {
        it.messageId = msg.messageId
        it.senderId = msg.senderId
        it.remark = remark ?: msg.remark
        it.text = text ?: msg.text
    }

    @JvmStatic
    fun buildMessage(msg: MessageInfo, remark: String?, text: String?) = buildElement(msg, remark, text)

    @JvmStatic
    fun createReplyMessage(msg: MessageInfo, remark: String?, text: String?) = buildElement(msg, remark, text)

    /** The list items of [list], in its order; messages the list does not show are left out. */
    @JvmStatic
    fun convertAll(list: List<V2TIMMessage>?, isGroup: Boolean): List<MessageInfo>? =
        list?.mapNotNull { toMessageInfo(it) }

    /** Server history, as text items of its senders. */
    @JvmStatic
    fun convertHistory(list: List<ChatHistoryBean>?, isGroup: Boolean): List<MessageInfo> =
        list.orEmpty().mapNotNull { bean ->
            val msg = V2TIMManager.getMessageManager().createTextMessage(bean.text ?: return@mapNotNull null)
            MessageInfo().apply {
                v2Message = msg
                messageId = bean.msgId
                senderId = bean.sender
                nickName = bean.nickName
                remark = bean.nickName
                text = bean.text
                extra = bean.text
                lastUpdateTime = bean.lastUpdateTime ?: 0L
                timestamp = lastUpdateTime / 1000
                isSelf = bean.sender == V2TIMManager.getInstance().loginUser
                sendStatus = MessageInfo.STATUS_SEND_SUCCESS
            }
        }

    /**
     * Masks in [text] the words the server named as sensitive in [desc] and the words of the local
     * list. True when anything was masked, with the masked text.
     */
    @JvmStatic
    fun filterSensitive(text: String, desc: String?): Pair<Boolean, String> {
        var result = SensitiveWordFilter.maskSensitiveWords(text)
        desc?.split(',', '，', ' ')?.filter { it.isNotBlank() && result.contains(it) }?.forEach {
            result = result.replace(it, "*".repeat(it.length))
        }
        return (result != text) to result
    }
}
