@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.resonance

import com.quanetia.cookielib.livedata.LiveDataStore
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

// Kodein type token used to look up the user imagery store
class UserImageryBeanType : TypeReference<LiveDataStore<UserImageryBean?>>()
