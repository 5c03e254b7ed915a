package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * MessageListAdapter is the type argument, although the name says VC.
 */
internal class MessageListVCDependencyKodeinToken : n_2<MessageListAdapter>()
