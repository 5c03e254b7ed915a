@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.SailCvsMapMeta
import org.kodein.type.TypeReference

/**
 * Type token for a [Store] of [SailCvsMapMeta].
 */
class SailCvsMapMetaLiveDataToken : TypeReference<Store<SailCvsMapMeta>>()
