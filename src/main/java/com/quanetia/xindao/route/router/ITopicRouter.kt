package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.router.base.KodeinRouter

/**
 * The topics feature (/topic/router): its bindings, imported by the screens that list topics.
 */
abstract class ITopicRouter : KodeinRouter() {
    fun module() = featureKodein
}
