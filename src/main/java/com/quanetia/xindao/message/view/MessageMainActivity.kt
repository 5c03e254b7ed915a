/*
 * Shows the message center. Its DI container extends the app's and binds the activity, a
 * MainViewModel taken from it, and a ContentViewController built from those bindings. In initView
 * the back arrow finishes the activity. The msgId extra picks the first ForbiddenWords category
 * whose loaded message list yields that message. The controller is started with that category, or
 * with null when none matches, and is released before the base class tears down.
 */
package com.quanetia.xindao.message.view

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.message.ForbiddenWords
import com.quanetia.xindao.message.findMessageById
import com.quanetia.xindao.message.R
import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.di.DI
import org.kodein.di.android.closestDI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * 消息中心: the user's messages by category (replies, interactions, group chats). Opened with
 * "msgId", it shows the category that holds that message.
 */
@Route(path = "/message/main")
class MessageMainActivity : BaseActivity() {

    private val appDI: DI by closestDI()

    /**
     * DI.lazy builds the container on first access, so this@MessageMainActivity is bound only once
     * the activity exists; the singleton bindings give every injection the same view model and
     * controller.
     */
    override val di: DI = DI.lazy {
        extend(appDI)
        bind<MessageMainActivity>() with instance(this@MessageMainActivity)
        bind<MainViewModel>() with singleton { instance<MessageMainActivity>().getViewModel(MainViewModel::class.java) }
        bind<ContentViewController>() with singleton { ContentViewController(instance()) }
        ContentViewControllerBindings(this)
    }

    private val content: ContentViewController by instance()

    override val layoutId: Int
        get() = R.layout.mdr_message_act_main

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val msgId = intent.getStringExtra("msgId")
        // A category whose messageList has no value yet is passed over by the ?. chain, so the
        // search only sees lists already loaded.
        content.init(ForbiddenWords.values().find { it.messageList.value?.findMessageById(msgId) != null })
    }

    override fun onDestroy() {
        content.release()
        super.onDestroy()
    }
}
