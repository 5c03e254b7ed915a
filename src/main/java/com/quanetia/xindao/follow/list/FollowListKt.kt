/*
 * Maps each follow tab item to its page type, fixes the tab order, looks up an item by its numeric
 * value, and defines a lazily built boolean store fed from homeMenuFollowTips. followValue returns
 * null when no item has the given value.
 */
package com.quanetia.xindao.follow.list

import com.quanetia.cookielib.livedata.StopTransformException
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.mapFrom
import com.quanetia.xindao.route.router.FollowType
import com.quanetia.xindao.route.util.homeMenuFollowTips

/**
 * 页面类型
 */
val FollowListItem.followType: FollowType
    get() = when (this) {
        // Any item other than Follow and BeFollow, including items added later, falls through to
        // the friend page type.
        FollowListItem.Follow -> FollowType.FollowListFollow
        FollowListItem.BeFollow -> FollowType.FollowListBeFollow
        else -> FollowType.FollowListFriend
    }

/**
 * 页面列表
 */
val followTypeList =
    arrayOf(
        FollowListItem.Follow,
        FollowListItem.BeFollow,
        FollowListItem.Friend
    )

/**
 * 页面值对应关系
 */
fun followValue(value: Int) = FollowListItem.values().firstOrNull { item -> item.value() == value }

/**
 * The store starts at false, and its link to homeMenuFollowTips is only set up on first access,
 * because lazy delays the whole apply block.
 */
val followReading: Store<Boolean> by lazy {
    Store(false).apply {
        // 仅在来源为 true 时继续，写入的值为 false
        mapFrom(homeMenuFollowTips) {
            if (!it) throw StopTransformException()
            false
        }
    }
}
