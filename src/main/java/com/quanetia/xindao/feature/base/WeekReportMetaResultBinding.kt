/*
 * Kodein binding function that builds a UserPreferenceStore of WeekReportMeta under a fixed key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.mood.WeekReportMeta
import org.kodein.di.bindings.NoArgBindingDI

object WeekReportMetaResultBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<WeekReportMeta> {
    override fun invoke(di: NoArgBindingDI<Any>): UserPreferenceStore<WeekReportMeta> {
        // Each call makes a new store; the Class argument restores the erased value type.
        return UserPreferenceStore<WeekReportMeta>("week_report", WeekReportMeta::class.java)
    }
}
