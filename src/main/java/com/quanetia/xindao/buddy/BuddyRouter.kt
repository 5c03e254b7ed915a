/*
 * Buddy router. refresh fetches mood messages into the app-wide "buddy_message" store and raises
 * the "buddy_new" flag when there are any. open routes to the buddy list screen, and init does
 * nothing.
 */
package com.quanetia.xindao.buddy

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.feature.http.buddyServiceView
import com.quanetia.xindao.route.routeTo
import com.quanetia.xindao.route.router.IBuddyRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.instance

/**
 * 挚友：[refresh] 拉取挚友动态消息存入 "buddy_message"，有新消息时标记 "buddy_new"；[open] 打开挚友列表。
 */
@Route(path = "/buddy/router")
class BuddyRouter : IBuddyRouter {

    private val buddyMsg by getAppKodein().instance<Store<List<BuddyMessageBean>>>("buddy_message")
    private val newMsg by getAppKodein().instance<Store<Boolean>>("buddy_new")

    override fun refresh() {
        requestNet({ buddyServiceView.getMoodMessages() }, { list ->
            buddyMsg.update(list ?: emptyList())
            // The flag is only ever set to true here, so an empty or null result leaves a previous
            // true in place while the store becomes empty.
            if (!list.isNullOrEmpty()) {
                newMsg.update(true)
            }
        })
    }

    override fun open() {
        // This is the path AddBuddyAct is registered under.
        routeTo("/buddy/buddyList")
    }

    override fun init(context: Context?) {
    }
}
