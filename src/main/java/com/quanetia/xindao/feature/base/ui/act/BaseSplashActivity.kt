/*
 * Installs the AndroidX splash screen before the base onCreate runs, but only on API 31 and above.
 */
package com.quanetia.xindao.feature.base.ui.act

import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

abstract class BaseSplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
    }
}
