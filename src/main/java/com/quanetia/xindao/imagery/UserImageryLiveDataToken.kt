@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.imagery

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

/**
 * Token livedata -> Store<UserImageryBean>:
 */
class UserImageryLiveDataToken : TypeReference<Store<UserImageryBean>>()
