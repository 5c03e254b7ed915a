/*
 * Kodein type token for Store<UserImageryBean?>; the subclass keeps the bean argument available to
 * Kodein at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

class UserImageryLiveDataType : TypeReference<Store<UserImageryBean?>>()
