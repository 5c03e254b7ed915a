package com.quanetia.xindao.feature.base.inject

import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * Kodein 容器可提供者
 */
interface RetainKodeinOwner : DIAware {
    /**
     * Kodein 容器
     */
    val retainKodein: DI
}
