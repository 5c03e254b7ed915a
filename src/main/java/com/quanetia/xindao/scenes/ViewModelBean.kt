/*
 * Bundles a mood warehouse bean with its month, year, previous/next availability flags and load
 * state.
 */
package com.quanetia.xindao.scenes

import com.quanetia.xindao.entity.mood.MoodWarehouseBean
import com.quanetia.xindao.feature.base.viewmodel.LoadState

data class ViewModelBean(
    var bean: MoodWarehouseBean? = null,
    var month: Int? = null,
    var year: Int? = null,
    var haveNext: Boolean = true,
    var havePre: Boolean = true,
    var state: LoadState,
)
