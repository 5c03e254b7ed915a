package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The scene music the home config handed out, and the server time it was fetched at. */
@Keep
data class SceneMusicMeta(
    val musicList: List<EnvSceneBean>? = null,
    val lastMusicTime: Long? = null,
)
