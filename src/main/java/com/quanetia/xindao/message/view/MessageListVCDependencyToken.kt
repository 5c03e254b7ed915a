/*
 * Subclassing TypeReference keeps MessageListAdapter in the superclass signature, so Kodein can
 * build a token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class MessageListVCDependencyToken : TypeReference<MessageListAdapter>()
