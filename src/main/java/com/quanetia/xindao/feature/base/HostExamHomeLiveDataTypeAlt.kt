/*
 * A second Kodein type token subclass for the same Store<HostExamHomeBean?> type as
 * HostExamHomeLiveDataType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.host.HostExamHomeBean
import org.kodein.type.TypeReference

class HostExamHomeLiveDataTypeAlt : TypeReference<Store<HostExamHomeBean?>>()
