/*
 * Builds a dialog route's DialogFragment by reflectively instantiating clazz, which needs a
 * no-argument constructor, and attaching args to it.
 */
package com.quanetia.xindao.route.router.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

abstract class SimpleDialogFragmentProvider<T : DialogFragment>(private val clazz: Class<T>) :
    DialogFragmentProvider() {

    override fun createDialogFragment(parent: LifecycleOwner, args: Bundle): DialogFragment {
        return clazz.newInstance().also { it.arguments = args }
    }
}
