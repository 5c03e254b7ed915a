/*
 * Holds the library's global Application and debug flag; init must run before app is read, because
 * reading an unset lateinit throws.
 */
package com.quanetia.cookielib

import android.app.Application

/**
 * lib全局配置
 */
object LibConfig {

    private lateinit var application: Application

    // 是否debug版本
    var isApkDebug = false
        private set

    /**
     * 初始化全局application
     */
    fun init(app: Application, debug: Boolean = isApkDebug) {
        application = app
        isApkDebug = debug
    }

    /**
     * 获取全局application
     */
    val app: Application
        get() = application
}
