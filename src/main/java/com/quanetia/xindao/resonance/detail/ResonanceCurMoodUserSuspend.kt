/*
 * When invoked, asks the follow service to follow the bean's uuid, passing the stored index first.
 */
package com.quanetia.xindao.resonance.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.user.UserInfoBean

class ResonanceCurMoodUserSuspend(private val index: Int, private val bean: UserInfoBean) {
    suspend operator fun invoke(api: HttpServiceManager) =
        api.followService.followUser(index, bean.uuid.orEmpty())
}
