/*
 * Defines the built-in wall and floor items for three rooms as fixed ids, preset furniture beans
 * and icon lookups. Each id constant is used by defaultWallIds, by getIconResId and as the product
 * id of one default bean, so adding a default means adding a constant, a branch in getIconResId
 * and a bean that all share one id. Wall beans share one category object and floor beans share
 * another.
 */
package com.quanetia.xindao.decoration

import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.FurnitureCategory
import com.quanetia.xindao.entity.furniture.FurnitureInfo

/*
 * 内置默认家具
 */

const val livingWallId = "LivingWall0"
const val livingFloorId = "LivingFloor0"
const val canteenWallId = "CanteenWall0"
const val canteenFloorId = "CanteenFloor0"
const val bedroomWallId = "BedroomWall0"
const val bedroomFloorId = "BedroomFloor0"

/**
 * Holds all six built-in ids, floor ids included, so one membership test covers every default
 * item.
 */
val defaultWallIds = setOf(
    livingWallId,
    livingFloorId,
    canteenWallId,
    canteenFloorId,
    bedroomWallId,
    bedroomFloorId,
)

/**
 * Maps a built-in id to its drawable; a null id or any other id yields 0, so callers must treat 0
 * as no icon.
 */
fun getIconResId(id: String?): Int = when (id) {
    livingWallId -> R.drawable.ic_wall_living
    livingFloorId -> R.drawable.ic_floor_living
    canteenWallId -> R.drawable.ic_wall_canteen
    canteenFloorId -> R.drawable.ic_floor_canteen
    bedroomWallId -> R.drawable.ic_wall_bedroom
    bedroomFloorId -> R.drawable.ic_floor_bedroom
    else -> 0
}

val defaultWallCategory = FurnitureCategory(7, "壁纸", 7)
val defaultFloorCategory = FurnitureCategory(8, "地板", 8)

/**
 * The categories value ties each room's wall to its floor: the living room uses 1, the canteen 2
 * and the bedroom 3.
 */
val defaultLivingWall = FurnitureBean(
    defaultWallCategory,
    product = FurnitureInfo(
        id = livingWallId,
        name = "原木客厅壁纸",
    ),
    categories = arrayListOf(1),
    attachAttributes = arrayListOf("6")
)
val defaultLivingFloor = FurnitureBean(
    defaultFloorCategory,
    product = FurnitureInfo(
        id = livingFloorId,
        name = "原木客厅地板",
    ),
    categories = arrayListOf(1),
    attachAttributes = arrayListOf("1")
)
val defaultCanteenWall = FurnitureBean(
    defaultWallCategory,
    product = FurnitureInfo(
        id = canteenWallId,
        name = "原木餐厅壁纸",
    ),
    categories = arrayListOf(2),
    attachAttributes = arrayListOf("87")
)
val defaultCanteenFloor = FurnitureBean(
    defaultFloorCategory,
    product = FurnitureInfo(
        id = canteenFloorId,
        name = "原木餐厅地板",
    ),
    categories = arrayListOf(2),
    attachAttributes = arrayListOf("50")
)
val defaultBedroomWall = FurnitureBean(
    defaultWallCategory,
    product = FurnitureInfo(
        id = bedroomWallId,
        name = "原木卧室壁纸",
    ),
    categories = arrayListOf(3),
    attachAttributes = arrayListOf("146")
)
val defaultBedroomFloor = FurnitureBean(
    defaultFloorCategory,
    product = FurnitureInfo(
        id = bedroomFloorId,
        name = "原木卧室地板",
    ),
    categories = arrayListOf(3),
    attachAttributes = arrayListOf("129")
)
