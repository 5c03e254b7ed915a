/*
 * Same steps as loadDestSceneFirst: music cross-fade for the scene, then its background view.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean

/**
 * 加载目标的场景配置信息
 */
internal fun SailMusicVC.loadDestSceneSecond(bean: EnvSceneBean) {
    loadMusicCrossFade(bean)
    loadBackGroundView(bean)
}
