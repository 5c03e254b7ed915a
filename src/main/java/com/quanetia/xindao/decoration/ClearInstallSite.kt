/*
 * Clears the held furniture's installed site when run as a list modify step.
 */
package com.quanetia.xindao.decoration

import com.quanetia.xindao.entity.furniture.FurnitureBean

/**
 * 取消安置站点
 * @property bean FurnitureBean 家具
 */
class ClearInstallSite(private val bean: FurnitureBean) {
    fun List<FurnitureBean>.modify() {
        bean.installedSite = null
    }
}
