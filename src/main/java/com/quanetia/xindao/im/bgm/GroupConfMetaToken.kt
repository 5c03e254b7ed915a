/*
 * Captures Store<GroupConfMeta> as a Kodein TypeReference so its generic argument is kept at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im.bgm

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

class GroupConfMetaToken : TypeReference<Store<GroupConfMeta>>()
