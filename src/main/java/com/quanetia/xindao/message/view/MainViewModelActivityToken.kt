/*
 * MainViewModelBinding reads superType from this to build the token that looks up the activity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class MainViewModelActivityToken : TypeReference<MessageMainActivity>()
