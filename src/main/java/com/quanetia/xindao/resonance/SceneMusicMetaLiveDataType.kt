/*
 * Holds a Kodein TypeReference for Store<SceneMusicMeta>; the anonymous subclass keeps the generic
 * argument that erasure would drop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.resonance

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.SceneMusicMeta
import org.kodein.type.TypeReference

internal val SceneMusicMetaLiveDataType = object : TypeReference<Store<SceneMusicMeta>>() {}
