package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * MessageListVC is fixed as the type argument, so it stays in this class's generic supertype.
 */
internal class MessageListVCTypeToken : n_2<MessageListVC>()
