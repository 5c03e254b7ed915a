/*
 * Adds the scene's name to an analytics event map under the key music.
 */
package com.quanetia.xindao.bgmusic.scene

import com.quanetia.xindao.entity.group.EnvSceneBean

internal class PutMusicNameAction(private val bean: EnvSceneBean?) : (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        // A null bean or name is stored as the text null, because toString on a nullable value
        // returns it.
        event.put("music", bean?.name.toString())
    }
}
