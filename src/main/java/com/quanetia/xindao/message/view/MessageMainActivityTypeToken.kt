/*
 * ContentViewControllerBinding reads superType from this to build the token that resolves the
 * activity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class MessageMainActivityTypeToken : TypeReference<MessageMainActivity>()
