package com.quanetia.xindao.route

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A feature's router: a service ARouter hands out by its path, one instance per path.
 */
abstract class BaseRouter : IProvider {
    override fun init(context: Context?) {}
}
