/*
 * Helpers for product suits: a builder for an empty bean, a check for an active discount, and the
 * coin price after the discount.
 */
package com.quanetia.xindao.market

import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.route.util.getTimeProvider2
import kotlin.math.roundToInt

fun createProdSuit(id: String): ProdSuitBean =
    ProdSuitBean(id, null, null, null, 0, 0, null, null, 0, 0, 0, null, null)

val ProdSuitBean.onDiscount: Boolean
    get() {
        // A missing end time counts as 0, and a missing rate counts as 1.0. Either one means no
        // discount.
        val endTime = discountEndTime ?: 0L
        return endTime > getTimeProvider2().serverTime &&
                (discount ?: 1.0f) < 1.0f
    }

fun ProdSuitBean.discountedCoin(): Int {
    // For example, 99 coins at 0.85 gives 84.15, which rounds to 84.
    return if (onDiscount) {
        (virtualCoin * (discount ?: 1.0f)).roundToInt()
    } else {
        virtualCoin
    }
}
