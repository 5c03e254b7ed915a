package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.type.n_2

/**
 * @Desc : 礼物送出事件
 */
class DeliveredGiftMetaLiveTypeToken : n_2<Store<DeliveredGiftMeta>>()
