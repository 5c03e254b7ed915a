/*
 * Kodein type token for WorriesDetailVM, with visibility checks suppressed so it can subclass
 * TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import org.kodein.type.TypeReference

class WorriesDetailVMType : TypeReference<WorriesDetailVM>()
