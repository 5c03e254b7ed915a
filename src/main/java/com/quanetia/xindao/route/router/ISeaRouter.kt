/*
 * Declares an abstract router over BaseRouter that holds four string constants naming sea-related
 * sections.
 */
package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

abstract class ISeaRouter : BaseRouter() {

    companion object {
        const val WORLD = "world"
        const val FOLLOW = "follow"
        const val GROUP = "group"
        const val WORRIES = "worries"
    }

}
