@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.type.TypeReference

// 小干货：可以保存住泛型的 TypeToken
class DeliveredGiftLiveDataToken : TypeReference<Store<DeliveredGiftMeta>>()
