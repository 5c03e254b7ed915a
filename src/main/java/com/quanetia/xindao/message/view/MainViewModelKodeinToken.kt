/*
 * Subclassing TypeReference keeps MainViewModel in the superclass signature, where superType can
 * read it at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.type.TypeReference

internal class MainViewModelKodeinToken : TypeReference<MainViewModel>()
