package com.quanetia.xindao.message.view

import org.kodein.type.n_2

/**
 * Subclassing keeps MessageListVC in the generic supertype of this class.
 */
internal class MessageListVCKodeinToken : n_2<MessageListVC>()
