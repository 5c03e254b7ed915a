/*
 * Kodein type token for Store<HostExamHomeBean?>; the subclass keeps the generic argument
 * available to Kodein at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.host.HostExamHomeBean
import org.kodein.type.TypeReference

class HostExamHomeLiveDataType : TypeReference<Store<HostExamHomeBean?>>()
