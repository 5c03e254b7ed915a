/*
 * Type token that captures the generic type Store<SailCvsMapMeta> at runtime by subclassing
 * TypeReference; the file-level suppressions let it extend TypeReference despite visibility
 * checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.SailCvsMapMeta
import org.kodein.type.TypeReference

class SailCvsMapMetaToken : TypeReference<Store<SailCvsMapMeta>>()
