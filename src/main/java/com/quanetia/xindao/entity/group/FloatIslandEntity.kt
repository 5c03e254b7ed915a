/*
 * Builds a new, fixed EnvSceneBean on each read, with id "-99" and a bundled resonance sound
 * resource.
 */
package com.quanetia.xindao.entity.group

val rsnEnvSceneBean: EnvSceneBean
    get() {
        val bean = EnvSceneBean(
            "-99", null, null, "res://resonance.mp3", "篝火海滩", null, null, 0,
            null, null, true
        )
        return bean
    }
