@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.WorriesHolderVM
import org.kodein.type.TypeReference

// Kodein type token used to look up a WorriesHolderVM instance
class WorriesHolderVMType : TypeReference<WorriesHolderVM>()
