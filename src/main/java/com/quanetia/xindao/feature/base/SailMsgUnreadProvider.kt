/*
 * Supplies a Kodein binding with a user preference store under the key "sail_tips_home" for
 * SailMsgUnread.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.SailMsgUnread
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton creator for the unread sail message preference.
 */
object SailMsgUnreadProvider : Function1<NoArgBindingDI<Any>, UserPreferenceStore<SailMsgUnread>> {
    /**
     * Passes SailMsgUnread(0L, 0), and each call builds a new instance of it.
     */
    override fun invoke(di: NoArgBindingDI<Any>) = UserPreferenceStore("sail_tips_home", SailMsgUnread(0L, 0))
}
