package com.quanetia.xindao.im.chat

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.getViewModel
import com.quanetia.xindao.im.R

/** The island room's chat: the group chat layout over the room's view model (FloatIslandAct's). */
class GroupChatFrag : BaseChatFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_group_chat

    val viewModel by lazy { requireActivity().getViewModel(FloatIslandVM::class.java) }

    val chatLayout get() = mChatLayout as? GroupChatLayout

    val chatInfo get() = mChatInfo

    /** The input bar's mode: 0 text. */
    var inputMode = 0

    /** The room's own custom messages, and the group's name, scene and combo changes. */
    private val messageFilter by lazy { CustomMessageFilter(this) }
    private val groupChangeListener by lazy { GroupInfoChangeListener(this) }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        ChatConfigManager.addListener(messageFilter)
        ChatConfigManager.addGroupListener(groupChangeListener)
    }

    override fun onDestroyView() {
        ChatConfigManager.removeListener(messageFilter)
        ChatConfigManager.removeGroupListener(groupChangeListener)
        super.onDestroyView()
    }
}
