/*
 * Type token retaining Store<WeekReportMeta> at runtime so Kodein can key a binding on that exact
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.WeekReportMeta
import org.kodein.type.TypeReference

class WeekReportMetaLiveDataTypeToken : TypeReference<Store<WeekReportMeta>>()
