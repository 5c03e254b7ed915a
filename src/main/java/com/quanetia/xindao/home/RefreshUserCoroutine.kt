/*
 * Suspending member extension operator that fetches user info through
 * getLoginServiceView().getUserInfo() on an HttpServiceManager; callers need this class in scope,
 * for example with(RefreshUserCoroutine()) { manager() }.
 */
package com.quanetia.xindao.home

import app.api.HttpServiceManager
import com.quanetia.xindao.feature.http.getLoginServiceView
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.user.UserInfoBean

internal class RefreshUserCoroutine {

    // 刷新用户信息
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<UserInfoBean> {
        return getLoginServiceView().getUserInfo()
    }

}
