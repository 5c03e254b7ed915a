package com.quanetia.xindao.base.page

import com.quanetia.xindao.base.ui.view.MultiStateLayout

/** A page whose content sits in a [MultiStateLayout] that shows its requests' state. */
interface ContainerHost {
    fun getMultiLayout(): MultiStateLayout
}
