@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.furniture.FurnitureBean
import org.kodein.type.TypeReference

/**
 * Type token for a [UserSettingStore] of a furniture list.
 */
class FurnitureListHolderToken : TypeReference<UserSettingStore<List<FurnitureBean>>>()
