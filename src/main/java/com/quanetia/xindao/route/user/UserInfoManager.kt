package com.quanetia.xindao.route.user

/** The same object under the package the resonance pages import. */
typealias UserInfoManager = com.quanetia.xindao.route.util.UserInfoManager
