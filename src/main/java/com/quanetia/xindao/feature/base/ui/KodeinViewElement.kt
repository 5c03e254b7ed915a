package com.quanetia.xindao.feature.base.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.arch.view.ViewElement
import org.kodein.di.DIAware

/**
 * A [ViewElement] with a lifecycle that also carries a DI container, which child controllers extend.
 */
interface KodeinViewElement : ViewElement, LifecycleOwner, DIAware {

    override val parentElement: KodeinViewElement?
}

/**
 * The fragment manager for fragments shown from this element: a fragment's child manager, else the
 * activity's.
 */
val KodeinViewElement.childFragmentManager: FragmentManager
    get() = if (this is Fragment) childFragmentManager else rootActivity.supportFragmentManager
