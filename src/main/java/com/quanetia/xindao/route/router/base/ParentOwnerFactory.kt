package com.quanetia.xindao.route.router.base

import android.os.Bundle
import com.quanetia.xindao.route.BaseRouter

/**
 * A route's provider that makes a thing (dialog, dialog fragment, view controller) for a parent:
 * the common type of [DialogProvider], [DialogFragmentProvider] and [ViewControllerProvider].
 */
abstract class ParentOwnerFactory : BaseRouter() {

    /** Builds the arguments with [block] and makes the thing for [parent]. */
    abstract fun create(parent: Any, block: (Bundle.() -> Unit)? = null): Any

    companion object {

        fun create(provider: ParentOwnerFactory, parent: Any): Any = provider.create(parent)

        fun no(provider: ParentOwnerFactory, parent: Any): Any = provider.create(parent)
    }
}
