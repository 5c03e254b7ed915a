package com.quanetia.xindao.route.router

import com.alibaba.android.arouter.facade.template.IProvider

/** The buddy router (/buddy/router): [refresh] loads the buddies' news, [open] their list. */
interface IBuddyRouter : IProvider {
    fun refresh()

    fun open()
}
