/*
 * Its generic superclass records MainViewModel, so typeToken can turn superType into a Kodein
 * token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.type.TypeReference

internal class MainViewModelSingletonToken : TypeReference<MainViewModel>()
