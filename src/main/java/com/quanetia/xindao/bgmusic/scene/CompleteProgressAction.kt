/*
 * Wraps the scene activity's progress-completion call in an invokable object.
 */
package com.quanetia.xindao.bgmusic.scene

internal class CompleteProgressAction(private val act: MusicSceneAct) {

    operator fun invoke() {
        act.progressComplete()
    }
}
