/*
 * Holds the message list for a sail chat screen. handleEvent takes an event pair of type and count
 * plus the full message list, trims the list by type and runs it through filterMessages. It then
 * posts the result to msgUpdateEvent, tagged with the type. msgData is the shared buffer that each
 * handled type clears and refills before posting. onMsgOperation turns a user action on one
 * message into either an optMsg post or a clipboard copy.
 */
package com.quanetia.xindao.im.sail

import android.content.Context
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.copyToClipboard
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageBean
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import app.message.MessageInfo

class SailMsgListVM : BaseViewModel() {

    val loadMore = BaseLiveEvent<Boolean>()

    val resendMsg = BaseLiveEvent<MessageInfo>()

    val optMsg = BaseLiveEvent<Pair<Int, MessageInfo?>>()

    private val msgData = ArrayList<MessageInfo>()

    val msgUpdateEvent = BaseLiveEvent<Pair<Int, List<MessageInfo>>>()

    val finishRefresh = BaseLiveEvent<Boolean>()

    fun handleEvent(event: Pair<Int, Int>?, newData: List<MessageInfo>?) {
        // finishRefresh fires for every event, including null or unknown types that change nothing
        // else.
        finishRefresh.post(true)
        val type = event?.first
        val count = event?.second
        when (type) {
            0 -> {
                val data = newData.filterMessages()
                msgData.clear()
                msgData.addAll(0, data)
                msgUpdateEvent.post(0 to msgData)
            }
            3 -> {
                if ((count ?: 0) > 0) {
                    val size = newData?.size ?: 0
                    // only the last `count` messages are new
                    val data = newData?.subList(size - (count ?: 0), size).filterMessages()
                    msgData.clear()
                    msgData.addAll(data)
                    msgUpdateEvent.post(3 to msgData)
                }
            }
            2, 1 -> {
                if ((count ?: 0) > 0) {
                    // With count 3, this keeps indices 0 to 2, and the post carries type 1 or 2
                    // exactly as received.
                    val data = newData?.subList(0, count ?: 0).filterMessages()
                    msgData.clear()
                    msgData.addAll(data)
                    msgUpdateEvent.post(type to msgData)
                }
            }
            4 -> {
                val data = newData.filterMessages()
                msgData.clear()
                msgData.addAll(data)
                msgUpdateEvent.post(4 to msgData)
            }
            5 -> {
                // Type 5 posts the raw list unfiltered under tag 4 and leaves msgData unchanged.
                msgUpdateEvent.post(4 to (newData ?: emptyList()))
            }
        }


    }


    /**
     * A null list gives an empty one. Flags 0, 277 and 281 always pass. Flag 256 passes only when
     * its custom data parses to action 2. Other unlisted flags pass only for sail event actions 2
     * or 6 with non-empty content.
     */
    private fun List<MessageInfo>?.filterMessages(): List<MessageInfo> = this?.filter {
        when (it.flags) {
            // 不显示的消息类型
            32, 48, 64, 80, 112 -> {
                false
            }

            256 -> {
                val json = it.v2Message?.customElem?.data?.decodeToString()
                json != null && GsonHelper.fromJson(json, IMMessageBean::class.java)?.action == 2
            }

            0, 277, 281 -> {
                true
            }

            else -> {
                val bean = GsonHelper.fromJson(
                    it.v2Message?.customElem?.data?.decodeToString(),
                    IMMessageDataCustomBean::class.java
                )
                val show = if (bean?.xindaoCustom?.sailEventBody != null) {
                    when (bean.xindaoCustom?.sailEventBody?.action) {
                        2, 6 -> {
                            bean.xindaoCustom?.content?.isEmpty() == false
                        }

                        else -> {
                            false
                        }
                    }
                } else {
                    false
                }
                timber.log.Timber.d("newData:: ${it.flags}: ${it.extra}")
                show
            }
        }
    } ?: emptyList()


    fun onMsgOperation(context: Context?, action: Int, item: MessageInfo) {
        // Action 0 posts tag 1 and action 2 posts tag 2 on optMsg. Any action other than 0, 1 or 2
        // does nothing.
        when (action) {
            0 -> {
                optMsg.post(Pair(1, item))
            }

            1 -> {
                // 复制
                if (item.flags == 0 || item.flags == 277) {
                    val textElem = item.v2Message.textElem
                    val text: String =
                        if (item.extra == null) textElem.text else item.extra as String
                    copyToClipboard(context, text)
                }
            }

            2 -> {
                optMsg.post(Pair(2, item))
            }

        }
    }
}
