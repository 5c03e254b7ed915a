/*
 * Clears a user's follow state by setting followed to 0, and skips a null user.
 */
package com.quanetia.xindao.letter.report

import com.quanetia.xindao.entity.user.UserInfoBean

object UnfollowUser : (UserInfoBean?) -> Unit {
    override fun invoke(user: UserInfoBean?) {
        user?.followed = 0
    }
}
