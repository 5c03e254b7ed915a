package com.quanetia.xindao.feature.base.ui

import com.quanetia.cookielib.arch.view.ViewElement
import org.kodein.di.DIAware

/**
 * A [ViewElement] that also carries a DI container, which child controllers extend.
 */
interface KodeinViewElement : ViewElement, DIAware {

    override val parentElement: KodeinViewElement?
}
