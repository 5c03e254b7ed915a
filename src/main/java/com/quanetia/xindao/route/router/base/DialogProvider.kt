package com.quanetia.xindao.route.router.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quanetia.cookielib.arch.view.ViewElement

/**
 * A plain dialog handed out by its route path. The features override one of the two factories
 * below; [create] builds the arguments and asks them in turn.
 */
abstract class DialogProvider : ParentOwnerFactory() {

    open fun createDialog(parent: Context, args: Bundle): Dialog? = null

    open fun instance(context: Context, args: Bundle): Dialog? = null

    fun create(parent: Context, block: (Bundle.() -> Unit)? = null): Dialog {
        val args = Bundle().apply { block?.invoke(this) }
        return createDialog(parent, args) ?: instance(parent, args)!!
    }

    /** A view element's dialogs open on its activity. */
    override fun create(parent: Any, block: (Bundle.() -> Unit)?): Any =
        create(parent as? Context ?: (parent as ViewElement).rootActivity, block)

    fun build(parent: Context, block: (Bundle.() -> Unit)? = null): Dialog = create(parent, block)
}
