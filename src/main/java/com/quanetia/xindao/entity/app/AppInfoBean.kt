package com.quanetia.xindao.entity.app

import androidx.annotation.Keep

/**
 * An app version the user can upgrade to: its version name and the full url of its package.
 */
@Keep
data class AppInfoBean(
    val appVersion: String? = null,
    val fullPath: String? = null,
)
