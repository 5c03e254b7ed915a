/*
 * Predicate that matches items whose product id equals the given id; items without a product never
 * match.
 */
package com.quanetia.xindao.furniture

import com.quanetia.xindao.entity.furniture.FurnitureBean

private class ProductIdMatcher(private val productId: String) : (FurnitureBean) -> Boolean {

    override fun invoke(item: FurnitureBean): Boolean = item.product?.id == productId
}
