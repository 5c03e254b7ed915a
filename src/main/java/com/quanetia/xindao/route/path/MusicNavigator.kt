package com.quanetia.xindao.route.path

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.util.contextOf

/** The music scene (/bgmusic/music_scene), opened from an activity, fragment or view element. */
object MusicNavigator {
    const val musicScene = "/bgmusic/music_scene"

    fun openMusicPage(owner: Any?) {
        ARouter.getInstance().build(musicScene).navigation(contextOf(owner))
    }

    fun open(owner: Any?) = openMusicPage(owner)
}
