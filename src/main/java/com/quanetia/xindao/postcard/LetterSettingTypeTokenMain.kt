@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.postcard

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import org.kodein.type.TypeReference

// Captures the generic type for Kodein lookups of the letter settings store
class LetterSettingTypeTokenMain : TypeReference<Store<LetterSettingEntity>>()
