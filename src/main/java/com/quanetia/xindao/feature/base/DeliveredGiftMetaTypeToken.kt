@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.type.TypeReference

/**
 * @Desc : 送出的礼物
 */
class DeliveredGiftMetaTypeToken : TypeReference<UserPreferenceStore<DeliveredGiftMeta>>()
