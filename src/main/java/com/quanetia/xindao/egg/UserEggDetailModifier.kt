/*
 * Mutates a UserEggDetailBean in place, storing the user info captured at construction;
 * SendAnimCoroutine passes it to the egg store.
 */
package com.quanetia.xindao.egg

import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * 封装用户蛋详情修改逻辑的类。
 */
class UserEggDetailModifier(
    private val userInfo: UserInfoBean
) : (UserEggDetailBean) -> Unit {

    /**
     * 修改 UserEggDetailBean 的用户信息和赠送目标。
     */
    override fun invoke(modify: UserEggDetailBean) {
        modify.let {
            it.userVO = userInfo
            it.presentTarget = "ISLAND_FRIEND"
        }
    }
}
