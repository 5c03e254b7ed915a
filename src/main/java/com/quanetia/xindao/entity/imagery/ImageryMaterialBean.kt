package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep

/**
 * A material of the user's imagery (hair, clothes, eyes, ... type 5 is the background): its
 * picture and icon, whether it is free or bought, its price in virtualCoin, its description
 * (text), the background colour, the elements it is made of, and the suit it belongs to.
 * Callers build it positionally (emptyImageryHolder, ImagerySuitFrag): keep the order.
 */
@Keep
data class ImageryMaterialBean(
    val id: String? = null,
    val type: Int? = null,
    val name: String? = null,
    val img: String? = null,
    val icon: String? = null,
    val free: Int? = null,
    var bought: Int? = null,
    var virtualCoin: Int? = null,
    val text: String? = null,
    val bgColor: String? = null,
    val list: List<ImageryElementBean>? = null,
    val discount: Float? = null,
    val discountEndTime: Long? = null,
    var newed: Int? = null,
    val hotSale: Int? = null,
    var rarityLevel: Int? = null,
    val onlySuit: Int? = null,
    val suitId: String? = null,
) {
    /** 眼睛 (type 2): only its first element is worn. */
    val isEyes: Boolean get() = type == 2

    /** The elements the material is made of, under the names the dialogs read them by. */
    val elements: List<ImageryElementBean>? get() = list

    val allEyesElement: List<ImageryElementBean>? get() = list
}
