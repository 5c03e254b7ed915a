package com.quanetia.xindao.feature.base.inject

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * Kodein 容器可提供者
 */
interface RetainKodeinOwner : KodeinAware {
    /**
     * Kodein 容器
     */
    val retainKodein: Kodein
}
