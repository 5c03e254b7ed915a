package com.quanetia.xindao.treasure

import com.quanetia.xindao.entity.island.IslandProdBean

/** A card of the precious shelf: a product, or with [isHolder] an empty [+] placeholder. */
data class WrapIslandPropBean(val isHolder: Boolean, val data: IslandProdBean?)
