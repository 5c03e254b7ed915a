/*
 * Casts live UserData to UserInfoBean; null passes through, and any other type throws
 * ClassCastException.
 */
package com.quanetia.xindao.route.util

import com.quanetia.user.UserData
import com.quanetia.xindao.entity.user.UserInfoBean

class UserInfoCaster : (UserData?) -> UserInfoBean? {

    override fun invoke(it: UserData?): UserInfoBean? {
        return it as UserInfoBean?
    }
}
