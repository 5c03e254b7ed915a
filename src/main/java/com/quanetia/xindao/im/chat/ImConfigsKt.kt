/*
 * Returns the shared provider, creating its config if absent and resetting its directory on every
 * access.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.cookielib.DeviceUtils
import imconfig.ImConfig

val imConfigs get() = ImConfigHolder.provider.apply {
    config = (config ?: ImConfig()).also {
        it.directory = DeviceUtils.appContext().filesDir.path
    }
}
