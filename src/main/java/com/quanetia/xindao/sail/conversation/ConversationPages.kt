package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.sail.R

/** The sea behind the voyage screen (ConversationAct). */
class BackgroundFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.mdr_sail_frag_conversation_background
}

/** The voyage screen (ConversationAct) while the user has no voyage. */
class ListFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.mdr_sail_frag_conversation_empty
}
