package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.furniture.FurnitureBean
import org.kodein.type.TypeReference

/**
 * Type token for a [UserSettingStore] of a furniture list.
 */
class FurnitureListHolderToken : TypeReference<UserSettingStore<List<FurnitureBean>>>()
