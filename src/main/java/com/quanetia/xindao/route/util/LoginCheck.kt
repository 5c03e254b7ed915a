package com.quanetia.xindao.route.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.view.ViewElement

/** The context an owner opens screens from: a fragment's or a view element's activity, or itself. */
fun contextOf(owner: Any?): Context? = when (owner) {
    is Fragment -> owner.activity
    is ViewElement -> owner.rootActivity
    is Context -> owner
    else -> null
}

/** True when a user is signed in; otherwise opens the login screen and answers false. */
fun checkLogin(owner: Any? = null): Boolean {
    if (userIsLogin.value == true) return true
    ARouter.getInstance().build("/login/login").navigation(contextOf(owner))
    return false
}

/** Runs [block] when a user is signed in, else opens the login screen. */
fun checkLogin(owner: Any?, block: () -> Unit) {
    if (checkLogin(owner)) block()
}
