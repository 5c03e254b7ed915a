package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.WorriesHolderVM
import org.kodein.di.TypeReference

// Kodein type token used to look up a WorriesHolderVM instance
class WorriesHolderVMType : TypeReference<WorriesHolderVM>()
