package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * An egg the user holds: the user's own id for it, the egg's id and model, its names and the
 * quota left; the chat link it is shared by (chatUrl); as made in EggEditVM (source, target, names,
 * sex, the egg model); to whom it is given (userVO, presentTarget such as "ISLAND_FRIEND").
 */
@Keep
data class UserEggDetailBean(
    val userEggId: String? = null,
    val eggId: String? = null,
    val eggVO: EggModelBean? = null,
    val name: String? = null,
    val fullName: String? = null,
    val quota: Int? = null,
    val totalQuota: Int? = null,
    val purchaseUser: com.quanetia.xindao.entity.user.UserInfoBean? = null,
    val recordContent: String? = null,
    val recordDateTimestamp: Long? = null,
    var userVO: com.quanetia.xindao.entity.user.UserInfoBean? = null,
    var presentTarget: String? = null,
    var chatUrl: String? = null,
    val shareUrl: String? = null,
    val source: String? = null,
    val eggName: String? = null,
    val eggResource: String? = null,
    val target: String? = null,
    val targetName: String? = null,
    val sex: String? = null,
    val nickName: String? = null,
    val eggDetail: EggModelBean? = null,
)
