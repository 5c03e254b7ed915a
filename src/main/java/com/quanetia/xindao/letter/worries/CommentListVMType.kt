/*
 * Kodein type token for CommentListVM, with visibility checks suppressed so it can subclass
 * TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.CommentListVM
import org.kodein.type.TypeReference

class CommentListVMType : TypeReference<CommentListVM>()
