package com.quanetia.xindao.route.router.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.arch.view.ViewElement

/**
 * A dialog fragment handed out by its route path. The features override one of the three
 * factories below; [create] builds the arguments and asks them in turn.
 */
abstract class DialogFragmentProvider : ParentOwnerFactory() {

    open fun createFragment(parent: Context, args: Bundle): DialogFragment? = null

    open fun instance(parent: Context, args: Bundle): DialogFragment? = null

    open fun createDialogFragment(parent: LifecycleOwner, args: Bundle): DialogFragment? = null

    fun create(parent: Context, block: (Bundle.() -> Unit)? = null): DialogFragment {
        val args = Bundle().apply { block?.invoke(this) }
        return createFragment(parent, args) ?: instance(parent, args)
        ?: createDialogFragment(parent as LifecycleOwner, args)!!
    }

    /** [create] under the name some callers use. */
    fun createDialog(parent: Context, block: (Bundle.() -> Unit)? = null): DialogFragment = create(parent, block)

    /** A view element's dialogs open on its activity. */
    override fun create(parent: Any, block: (Bundle.() -> Unit)?): Any =
        create(parent as? Context ?: (parent as ViewElement).rootActivity, block)
}

fun DialogFragmentProvider.provider(parent: Any): DialogFragment = create(parent) as DialogFragment
