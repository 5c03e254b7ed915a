package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MessageListViewModel
import org.kodein.type.n_2

/**
 * MessageListViewModel is fixed in this class's generic supertype by subclassing.
 */
internal class MessageListViewModelKodeinToken : n_2<MessageListViewModel>()
