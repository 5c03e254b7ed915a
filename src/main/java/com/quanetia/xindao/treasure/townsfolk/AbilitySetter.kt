/*
 * Copies a fixed list of abilities onto a townsfolk info bean.
 */
package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.xindao.entity.island.TownsfolkAbilityBean
import com.quanetia.xindao.entity.island.TownsfolkInfoBean

internal class AbilitySetter(private val abilities: List<TownsfolkAbilityBean>) {
    fun applyAbilities(townsfolkInfo: TownsfolkInfoBean) {
        // Overwrites any abilities the bean held before.
        townsfolkInfo.abilitys = abilities
    }
}
