/*
 * Holds one page of store SKUs with activity and extra-box data, and reports its item count and
 * whether another page follows.
 */
package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.quanetia.util.Pageable

/**
 * 商店meta信息
 */
@Keep
data class HostStoreMetaResp(
    val hasMore: Int?,
    override val list: List<HostSkuBean>?,
    val activity: HostActivityBean?,
    val preActivity: HostActivityBean?,
    val extraBox: UserHostActivityBean?,
) : Pageable, PageResult<HostSkuBean> {
    override val size: Int
        get() = list?.size ?: 0

    override fun next(): Boolean {
        // Only exactly 1 continues paging, so null, 0 or 2 all stop.
        return hasMore != null && hasMore == 1
    }
}
