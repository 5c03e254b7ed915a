@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.type.TypeReference

/**
 * @Desc : 礼物送出事件
 */
class DeliveredGiftMetaLiveTypeToken : TypeReference<Store<DeliveredGiftMeta>>()
