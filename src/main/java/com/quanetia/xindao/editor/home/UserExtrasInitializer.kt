/*
 * Puts the current user's id into the bundle under extras_append; when getUserInfo returns null,
 * null is stored under that key.
 */
package com.quanetia.xindao.editor.home

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 用户额外数据初始化函数
 */
internal object UserExtrasInitializer : (Bundle) -> Unit {
    
    override fun invoke(extras: Bundle) {
        appendUserId(extras)
    }
    
    private fun appendUserId(extras: Bundle) {
        val userInfo = getUserInfo()
        extras.putString("extras_append", userInfo?.id)
    }
}
