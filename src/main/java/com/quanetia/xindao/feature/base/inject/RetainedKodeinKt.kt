/*
 * Gives a fragment a lazily built DI container stored in a retained child fragment found by a
 * fixed tag, so a recreated fragment reuses the same container instead of building a new one.
 */
package com.quanetia.xindao.feature.base.inject

import androidx.fragment.app.Fragment
import org.kodein.di.DI

private const val diRetainedFragmentTag = "com.quanetia.xindao.feature.base.inject.RetainedKodeinFragment"

/**
 * 懒加载拿出保存的 Fragment 里面的 Kodein，然后再传递给 [lazy]
 *
 * @param allowSilentOverride 见 [DI]
 * @param init DI.MainBuilder
 * @return 保留在 Fragment 中的 Kodein
 */
fun Fragment.lazyRetainKodein(allowSilentOverride: Boolean = false, init: DI.MainBuilder.() -> Unit): Lazy<DI> =
    lazy {
        // A missing fragment, or one of another type under the tag, yields null and leads to a new
        // container.
        val retainedFragment = (childFragmentManager.findFragmentByTag(diRetainedFragmentTag)
                as? RetainedKodeinFragment)
        val kodein = retainedFragment?.kodein
        if (kodein != null) {
            return@lazy kodein
        }
        DI(allowSilentOverride, init).also {
            RetainedKodeinFragment().apply {
                this.kodein = it
            }.also {
                // commitNow attaches the holder before the lazy value is returned.
                childFragmentManager.beginTransaction().add(it, diRetainedFragmentTag).commitNow()
            }
        }
    }
