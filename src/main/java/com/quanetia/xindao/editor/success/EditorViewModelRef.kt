/*
 * Captures EditorViewModel as a Kodein type token so its generic argument stays available at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.editor.success

import com.quanetia.xindao.editor.EditorViewModel
import org.kodein.type.TypeReference

class EditorViewModelRef : TypeReference<EditorViewModel>()
