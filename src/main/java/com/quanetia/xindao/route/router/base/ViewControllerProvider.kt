package com.quanetia.xindao.route.router.base

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

/**
 * A route (RouteType.PROVIDER) that builds a feature's view controller inside a host fragment.
 */
abstract class ViewControllerProvider : IProvider {

    abstract fun createController(parent: BaseFragment, args: Bundle): ViewController

    override fun init(context: Context?) {}
}
