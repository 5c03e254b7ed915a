package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * This token is typed on MessageListAdapter, not on MessageListVC.
 */
internal class MessageListVCDependencyToken : n_2<MessageListAdapter>()
