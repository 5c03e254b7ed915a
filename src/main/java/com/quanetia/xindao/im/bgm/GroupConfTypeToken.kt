@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im.bgm

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

/**
 * Kodein 泛型类型标记
 */
class GroupConfTypeToken : TypeReference<Store<GroupConfMeta>>()
