@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail.memoir.pair

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

/**
 * Kodein type token for Store<UserImageryBean>.
 */
class ImageryTypeToken : TypeReference<Store<UserImageryBean>>()
