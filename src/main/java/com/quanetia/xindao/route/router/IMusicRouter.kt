package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The background music (/bgmusic/router): opens the music page.
 */
abstract class IMusicRouter : BaseRouter() {
    abstract fun openMusicPage(type: Int)
}
