/*
 * Its generic superclass records MessageListVC, so the full type survives erasure for Kodein
 * tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class MessageListVCTypeToken : TypeReference<MessageListVC>()
