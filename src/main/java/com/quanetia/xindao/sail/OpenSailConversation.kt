/*
 * Receives a fetched sail list, builds a chat conversation from its first entry and routes the
 * activity into the sail room.
 */
package com.quanetia.xindao.sail

import android.app.Activity
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.route.path.ImRoutePaths

/**
 * 取第一个远航信息打开远航会话，没有时提示远航不存在
 */
class OpenSailConversation(private val uuid: String, private val activity: Activity) :
    (List<SailDetailBean>?) -> Unit {

    override fun invoke(sails: List<SailDetailBean>?) {
        // A null list and an empty list both give null here, so both end in the toast.
        val bean = sails?.firstOrNull()
        if (bean != null) {
            // The conversation id is the uuid prefixed with "c2c_", so uuid "abc" gives "c2c_abc".
            val conversation = SailConversationBean(
                conversationId = "c2c_$uuid",
                id = uuid,
                name = bean.name,
                sailInfo = bean,
                btnStatus = 1
            )
            ImRoutePaths.navigateToSailRoom(activity, conversation)
        } else {
            ToastUtils.showText("远航不存在")
        }
    }
}
