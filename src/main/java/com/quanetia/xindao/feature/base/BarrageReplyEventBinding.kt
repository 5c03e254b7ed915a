/*
 * Kodein factory function building a UserSettingStore of BarrageReplyEventBody under the
 * "music_barrage_replied" key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.chat.BarrageReplyEventBody
import org.kodein.di.bindings.NoArgBindingDI

internal object BarrageReplyEventBinding : (NoArgBindingDI<*>) -> UserSettingStore<BarrageReplyEventBody> {

    /**
     * A plain Class object is passed because the stored type is not generic, unlike the list in
     * FurnitureListBinding.
     */
    override fun invoke(di: NoArgBindingDI<*>) =
        UserSettingStore("music_barrage_replied", BarrageReplyEventBody::class.java)
}
