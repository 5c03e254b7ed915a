/*
 * Marks a user as blacklisted by setting its flag, and does nothing for a null user.
 */
package com.quanetia.xindao.letter.report

import com.quanetia.xindao.entity.user.UserInfoBean

object BlacklistUser : (UserInfoBean?) -> Unit {
    override fun invoke(user: UserInfoBean?) {
        user?.blacklisted = true
    }
}
