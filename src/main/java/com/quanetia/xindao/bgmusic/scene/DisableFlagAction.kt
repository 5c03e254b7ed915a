/*
 * Function object that calls the scene activity's disableFlag with false.
 */
package com.quanetia.xindao.bgmusic.scene

internal class DisableFlagAction(private val act: MusicSceneAct) : () -> Unit {

    override fun invoke() {
        act.disableFlag(false)
    }
}
