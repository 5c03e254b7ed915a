/*
 * A function value that reads the dialog's environment scene anew on each call.
 */
package com.quanetia.xindao.home.pray

import com.quanetia.xindao.entity.group.EnvSceneBean

internal class InitDataSceneGetter(private val dialog: WeatherDetailDialog) : () -> EnvSceneBean? {

    override fun invoke() = dialog.getEnvScene()
}
