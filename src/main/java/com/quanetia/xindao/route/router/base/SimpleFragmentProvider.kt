/*
 * Builds a route's Fragment by reflectively instantiating clazz, which needs a no-argument
 * constructor, and setting args as its arguments.
 */
package com.quanetia.xindao.route.router.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

abstract class SimpleFragmentProvider<T : Fragment>(private val clazz: Class<T>) :
    FragmentProvider() {

    override fun createFragment(parent: LifecycleOwner, args: Bundle): Fragment {
        return clazz.newInstance().also { it.arguments = args }
    }
}
