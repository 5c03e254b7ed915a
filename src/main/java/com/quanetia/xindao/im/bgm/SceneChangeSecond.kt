/*
 * Does the same as SceneChangeFirst: when run as a suspend block, it passes musicVC and bean to
 * MusicVC.applyScene.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean
import kotlinx.coroutines.CoroutineScope

// 第二次应用
internal class SceneChangeSecond(private val musicVC: MusicVC, private val bean: EnvSceneBean): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MusicVC.applyScene(musicVC, bean)
    }
}
