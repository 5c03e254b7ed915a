/*
 * Holds MessageListAdapter as its superclass type argument, which stays readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class MessageListVCDependencyKodeinToken : TypeReference<MessageListAdapter>()
