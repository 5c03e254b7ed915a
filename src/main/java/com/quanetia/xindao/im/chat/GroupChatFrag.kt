package com.quanetia.xindao.im.chat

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
}
