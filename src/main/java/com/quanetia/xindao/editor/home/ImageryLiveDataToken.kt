@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

/**
 * 类型令牌：Store<UserImageryBean>
 */
class ImageryLiveDataToken : TypeReference<Store<UserImageryBean>>()
