/*
 * Suspend block that, when run in a coroutine scope, applies the given scene bean to musicVC
 * through MusicVC.applyScene.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean
import kotlinx.coroutines.CoroutineScope

// 第一次应用
internal class SceneChangeFirst(private val musicVC: MusicVC, private val bean: EnvSceneBean): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MusicVC.applyScene(musicVC, bean)
    }
}
