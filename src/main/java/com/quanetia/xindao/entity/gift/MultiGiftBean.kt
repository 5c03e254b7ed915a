package com.quanetia.xindao.entity.gift

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.EggProdBean

/**
 * One row of the gift list (received or sent): a warm gift or an egg. id, giftType (the
 * aggregate type) and sortTime are the cursor of the next page.
 */
@Keep
class MultiGiftBean(
    val id: String? = null,
    val giftType: String? = null,
    val sortTime: Long? = null,
    val gift: WarmGiftBean? = null,
    val egg: EggProdBean? = null,
)
