package com.quanetia.xindao.topic

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.ITopicRouter
import org.kodein.di.DI

/**
 * The topics feature's router, imported by the discover screen. Its pages take their view models
 * from their hosts, so the feature binds nothing of its own.
 */
@Route(path = "/topic/router")
class TopicRouter : ITopicRouter() {

    override val featureKodein: DI.Module
        get() = DI.Module("FeatureTopicKodein") {}
}
