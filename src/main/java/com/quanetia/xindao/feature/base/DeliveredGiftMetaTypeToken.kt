package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.type.n_2

/**
 * @Desc : 送出的礼物
 */
class DeliveredGiftMetaTypeToken : n_2<UserPreferenceStore<DeliveredGiftMeta>>()
