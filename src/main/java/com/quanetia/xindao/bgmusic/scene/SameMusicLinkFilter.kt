/*
 * Predicate that is true when a scene's musicLink equals the target scene's, compared with ==.
 */
package com.quanetia.xindao.bgmusic.scene

import com.quanetia.xindao.entity.group.EnvSceneBean

internal class SameMusicLinkFilter(private val target: EnvSceneBean) : (EnvSceneBean) -> Boolean {

    override fun invoke(bean: EnvSceneBean) = bean.musicLink == target.musicLink
}
