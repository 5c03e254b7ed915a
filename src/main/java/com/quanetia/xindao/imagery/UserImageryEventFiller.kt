/*
 * Fills an event map with the current user id (empty if there is no user) and the imagery list
 * size.
 */
package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 	Fill Event Params:
 */
class UserImageryEventFiller(
        private val userImagery: UserImageryBean?
) : (MutableMap<String, String>) -> Unit {
        override fun invoke(error: MutableMap<String, String>) {
                error["userId"] = getUserInfo()?.id ?: ""
                // A null imagery or a null list gives the text "null", not "0".
                error["userImagerySize"] = (userImagery?.list?.size).toString()
        }
}
