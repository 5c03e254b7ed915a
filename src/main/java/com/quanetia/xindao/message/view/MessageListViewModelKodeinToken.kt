/*
 * Records MessageListViewModel as the generic superclass argument, so the full type survives
 * erasure and can become a Kodein token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MessageListViewModel
import org.kodein.type.TypeReference

internal class MessageListViewModelKodeinToken : TypeReference<MessageListViewModel>()
