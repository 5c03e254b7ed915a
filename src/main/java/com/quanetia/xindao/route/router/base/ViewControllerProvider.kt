/*
 * Makes a view controller for a view element from a route path's provider. ParentOwnerFactory's
 * generic create casts its parent and lands on the Bundle-building create, which tries six
 * overridable factories in a fixed order. Every one-argument helper and both extensions reach that
 * same create with no arguments, so a feature overrides just one factory.
 */
package com.quanetia.xindao.route.router.base

import android.os.Bundle
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement

/**
 * A view controller handed out by its route path. The features override one of the factories
 * below; [create] builds the arguments and asks them in turn.
 */
abstract class ViewControllerProvider : ParentOwnerFactory() {

    open fun createViewController(parent: ViewElement, args: Bundle): ViewController? = null

    open fun createController(parent: ViewElement, args: Bundle): ViewController? = null

    open fun onCreateController(parent: ViewElement, args: Bundle): ViewController? = null

    open fun instance(parent: ViewElement, args: Bundle): ViewController? = null

    open fun provide(parent: ViewElement, args: Bundle): ViewController? = null

    open fun create(parent: ViewElement, args: Bundle): ViewController? = null

    fun create(parent: ViewElement, block: (Bundle.() -> Unit)? = null): ViewController {
        val args = Bundle().apply { block?.invoke(this) }
        // The first factory that returns a controller wins. When all six return null, the final !!
        // throws a NullPointerException, so a provider must override at least one of them.
        return createViewController(parent, args) ?: createController(parent, args)
        ?: onCreateController(parent, args) ?: instance(parent, args) ?: provide(parent, args)
        ?: create(parent, args)!!
    }

    /**
     * Unlike the dialog providers, this has no Context fallback: a parent that is not a
     * ViewElement fails the cast with a ClassCastException.
     */
    override fun create(parent: Any, block: (Bundle.() -> Unit)?): Any = create(parent as ViewElement, block)

    fun createController(parent: ViewElement): ViewController = create(parent)

    fun provide(parent: ViewElement): ViewController = create(parent)

    fun newInstance(parent: ViewElement): ViewController = create(parent)

    fun parentOwner(parent: ViewElement): ViewController = create(parent)

    fun build(parent: ViewElement, block: (Bundle.() -> Unit)? = null): ViewController = create(parent, block)
}

fun ViewControllerProvider.provideController(parent: ViewElement): ViewController = create(parent)

fun ViewControllerProvider.noOwnerCreate(parent: ViewElement): ViewController = create(parent)
