/*
 * Predicate that accepts an env scene whose id equals the sail's destination scene state id.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.entity.sail.SailDetailBean

class DestSceneMatcher(private val sail: SailDetailBean) : (EnvSceneBean) -> Boolean {
    override fun invoke(bean: EnvSceneBean): Boolean {
        return bean.id == sail.destinationSceneStateId
    }
}
