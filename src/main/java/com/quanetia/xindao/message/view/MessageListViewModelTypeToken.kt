package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MessageListViewModel
import org.kodein.type.n_2

/**
 * MessageListViewModel is fixed here and stays in this class's generic supertype.
 */
internal class MessageListViewModelTypeToken : n_2<MessageListViewModel>()
