/*
 * Kodein binding function that produces a new Store holding a list of StampDetail.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import org.kodein.di.bindings.NoArgBindingDI

/**
 * @Desc: 邮票详情列表
 */
object StampDetailListBinding : (NoArgBindingDI<Any>) -> Store<List<StampDetail>> {
    /**
     * This store takes no key, unlike the UserPreferenceStore bindings, and the binding argument
     * is unused.
     */
    override fun invoke(binding: NoArgBindingDI<Any>) = Store<List<StampDetail>>()
}
