/*
 * Kodein factory function that ignores di and builds a UserPreference of SceneMusicMeta under the
 * "music_list" key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.group.SceneMusicMeta
import org.kodein.di.bindings.NoArgBindingDI

internal object SceneMusicListBinding : (NoArgBindingDI<*>) -> UserPreference<SceneMusicMeta> {

    override fun invoke(di: NoArgBindingDI<*>) = UserPreference("music_list", SceneMusicMeta::class.java)
}
