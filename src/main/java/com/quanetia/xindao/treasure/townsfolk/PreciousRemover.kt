/*
 * Removes one held product from a caller's list; a null list is skipped.
 */
package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.xindao.entity.island.IslandProdBean

internal class PreciousRemover(private val bean: IslandProdBean) {
    fun removeProduct(list: MutableList<IslandProdBean>?) {
        // Only the first element equal to bean is removed, if any.
        list?.remove(bean)
    }
}
