package com.quanetia.xindao.entity.market

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean

/**
 * A product suit (or wallpaper) of the store: id, name, pictures (img for suits, banner for
 * wallpapers), price in coins, whether it is bought (1), new (1), and a first-recharge reward.
 * type: 2 a single imagery material (of materialType), 1 a suit (the list adapter's item type); list holds the
 * imagery materials of a suit, productList the furniture of a furniture suit.
 */
@Keep
data class ProdSuitBean(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val icon: String? = null,
    val virtualCoin: Int = 0,
    var bought: Int? = null,
    val list: List<ImageryMaterialBean>? = null,
    val productList: List<FurnitureBean>? = null,
    var newed: Int? = null,
    val type: Int? = null,
    val rarityLevel: Int? = null,
    val discount: Float? = null,
    val discountEndTime: Long? = null,
    val banner: String? = null,
    val firstRechargeReward: Boolean = false,
    val materialType: Int? = null,
    val wholeImg: String? = null,
    val marketImg: String? = null,
    val recommendText: String? = null,
    val hotSale: Int? = null,
    val pigment: Int? = null,
    var finished: Int? = null,
) : MultiItemEntity {

    override val itemType: Int
        get() = type ?: 1
}
