package com.quanetia.xindao.route.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.topic.BannerBean
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.route.BaseRouter

/** Opens a banner's link (/feature_link_route/router): an app page or a web page. */
@Route(path = "/feature_link_route/router")
class FeatureLinkRouter : BaseRouter() {
    fun openLink(context: Context?, banner: BannerBean?) = LinkDispatcher.dispatch(context, banner?.link)
}
