/*
 * Kodein type token for a UserPreferenceStore holding WeekReportMeta. Subclassing TypeReference
 * keeps the store's type argument at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.mood.WeekReportMeta
import org.kodein.type.TypeReference

class WeekReportMetaStateType : TypeReference<UserPreferenceStore<WeekReportMeta>>()
