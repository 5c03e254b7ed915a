/*
 * Gives Kodein a type token for EditorSuccessVM, with visibility checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.editor.success

import org.kodein.type.TypeReference

class EditorSuccessVMRef : TypeReference<EditorSuccessVM>()
