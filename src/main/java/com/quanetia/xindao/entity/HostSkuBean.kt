package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.mood.ContainerBean

/**
 * A good of the host store, bought with host coins: type 1 an imagery material ([material]), 2 a
 * mood container ([moodContainer]); whether the user has it, whether it is new; as a reward, how
 * many were given.
 */
@Keep
data class HostSkuBean(
    val id: String? = null,
    val type: Int? = null,
    val name: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val virtualCoin: Int? = null,
    val hasGot: Boolean = false,
    val showNew: Boolean = false,
    val material: ImageryMaterialBean? = null,
    val moodContainer: ContainerBean? = null,
    val rewardAmount: Int? = null,
    var isExSelect: Boolean? = null,
)
