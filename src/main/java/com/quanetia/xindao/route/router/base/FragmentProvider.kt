package com.quanetia.xindao.route.router.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quanetia.xindao.route.BaseRouter

/**
 * A fragment handed out by its route path. The features override one of the two factories below;
 * [create] builds the arguments and asks them in turn.
 */
abstract class FragmentProvider : BaseRouter() {

    open fun createFragment(parent: Context, args: Bundle): Fragment? = null

    open fun createFragment(parent: LifecycleOwner, args: Bundle): Fragment? = null

    fun create(parent: Context, block: (Bundle.() -> Unit)? = null): Fragment {
        val args = Bundle().apply { block?.invoke(this) }
        return createFragment(parent, args) ?: createFragment(parent as LifecycleOwner, args)!!
    }
}

fun FragmentProvider.createFragment(parent: Context): Fragment = create(parent)
