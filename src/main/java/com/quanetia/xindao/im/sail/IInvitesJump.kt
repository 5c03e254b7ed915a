package com.quanetia.xindao.im.sail

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/** A route that goes on to the voyage's invitations with [intent]'s extras. */
interface IInvitesJump : IProvider {
    fun toInvites(context: Context, intent: Intent)
}

/** The route behind this path as a [T], or null when there is no path or it is no [T]. */
inline fun <reified T> String?.asRoute(): T? =
    if (isNullOrEmpty()) null else ARouter.getInstance().build(this).navigation() as? T
