/*
 * Starts the music cross-fade for the scene, then loads its background view.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean

/**
 * 加载目标的场景配置信息
 */
internal fun SailMusicVC.loadDestSceneFirst(bean: EnvSceneBean) {
    loadMusicCrossFade(bean)
    loadBackGroundView(bean)
}
