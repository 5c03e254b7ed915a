/*
 * Each invocation returns a new empty map from string keys to GroupInfoBean.
 */
package com.quanetia.xindao.im.chat.base

import com.quanetia.xindao.entity.group.GroupInfoBean

/**
 * 群组信息映射工厂
 */
object GroupInfoMapFactory : () -> HashMap<String, GroupInfoBean> {
    override fun invoke() = HashMap<String, GroupInfoBean>()
}
