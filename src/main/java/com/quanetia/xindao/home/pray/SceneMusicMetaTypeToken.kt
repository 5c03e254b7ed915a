/*
 * Subclassing Kodein's TypeReference keeps the generic type Store<SceneMusicMeta> available at
 * runtime; visibility checks are suppressed for the file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home.pray

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.SceneMusicMeta
import org.kodein.type.TypeReference

class SceneMusicMetaTypeToken: TypeReference<Store<SceneMusicMeta>>()
