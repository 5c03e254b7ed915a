package com.quanetia.xindao.feature.base.viewmodel

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.Store

/**
 * Shares a page's system-bar geometry with its parts: the status bar height the host measured, and
 * the top of its bottom navigation.
 */
class StatusListenerVM : ViewModel() {

    val statusBarHeight = Store<Int>()

    val navTop = Store<Int>()

    fun setStatusHeight(height: Int) {
        statusBarHeight.value = height
    }

    fun updateStatusBarHeight(height: Int) = setStatusHeight(height)

    fun updateNavTop(top: Int) {
        navTop.value = top
    }
}
