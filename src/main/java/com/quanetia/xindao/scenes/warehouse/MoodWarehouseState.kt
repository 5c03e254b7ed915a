package com.quanetia.xindao.scenes.warehouse

import com.quanetia.xindao.entity.mood.MoodWarehouseBean
import com.quanetia.xindao.feature.base.viewmodel.LoadState

/**
 * The month the warehouse shows (1-12), its moods, whether an earlier or a later month can be
 * opened, and how its load ended.
 */
data class MoodWarehouseState(
    val bean: MoodWarehouseBean? = null,
    val month: Int? = null,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
    val status: LoadState = LoadState.COMPLETE,
)
