/*
 * Holds one process-wide UserConfig; installUserConfig must run before userExtConfig is read, or
 * the read throws.
 */
package com.quanetia.user

lateinit var userExtConfig: UserConfig<out UserData>

fun installUserConfig(config: UserConfig<out UserData>) {
    userExtConfig = config
}
