/*
 * Kodein factory function building the "my_furniture" UserSettingStore, which holds a list of
 * FurnitureBean.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.furniture.FurnitureBean
import org.kodein.di.bindings.NoArgBindingDI

internal object FurnitureListBinding : (NoArgBindingDI<*>) -> UserSettingStore<List<FurnitureBean>> {

    override fun invoke(di: NoArgBindingDI<*>): UserSettingStore<List<FurnitureBean>> {
        // The store starts from emptyList(), and FurnitureListJsonType supplies the full
        // List<FurnitureBean> type, which a Class object would lose.
        return UserSettingStore("my_furniture", emptyList(), FurnitureListJsonType())
    }
}
