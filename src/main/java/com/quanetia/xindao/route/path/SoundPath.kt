package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.router.ISoundRouter

object SoundPath {

    private const val basePath = "/sound"

    /**
     * 音效服务
     */
    const val routerPath = "$basePath/router"

    /**
     * 播放音效
     * @param name 音效名
     * @param volume 音量大小
     */
    fun play(name: String, volume: Float = 1f) {
        // Throws NullPointerException when route finds nothing under routerPath, so a missing
        // sound service is never silently skipped.
        route<ISoundRouter>(routerPath)!!.play(name, volume)
    }

    /**
     * 获取音效信息
     * @param name 音效名
     */
    fun getSoundInfo(name: String) : String? {
        return route<ISoundRouter>(routerPath)!!.getSoundInfo(name)
    }
}
