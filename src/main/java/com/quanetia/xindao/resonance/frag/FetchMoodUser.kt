/*
 * Suspend call that asks followService.followUser about the bean's message user and returns its
 * response unchanged; a null message or user still sends a request, with an empty id.
 */
package com.quanetia.xindao.resonance.frag

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.resonance.SingleMatchBean
import com.quanetia.xindao.entity.user.UserInfoBean

class FetchMoodUser(private val bean: SingleMatchBean) : suspend (HttpServiceManager) -> ResponseEntity<UserInfoBean> {
    override suspend fun invoke(api: HttpServiceManager): ResponseEntity<UserInfoBean> {
        return api.followService.followUser(2, bean.message?.user?.id ?: "")
    }
}
