package com.quanetia.xindao.route.router

import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.route.BaseRouter

/**
 * The ordered island groups (/im/order_router): opens a group's page.
 */
abstract class IOrderGroupRouter : BaseRouter() {
    abstract fun openGroup(group: GroupInfoBean)

    fun navigate(group: GroupInfoBean) = openGroup(group)
}
