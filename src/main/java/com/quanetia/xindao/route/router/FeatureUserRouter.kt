package com.quanetia.xindao.route.router

import com.alibaba.android.arouter.facade.template.IProvider

/** The user feature's router (/feature_user/router): sends the user to the login page. */
interface FeatureUserRouter : IProvider {
    fun navigateToLogin()
}
