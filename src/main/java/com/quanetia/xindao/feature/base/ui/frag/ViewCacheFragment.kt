/*
 * Declares an abstract fragment that adds nothing to BaseViewCacheFragment.
 */
package com.quanetia.xindao.feature.base.ui.frag

abstract class ViewCacheFragment : BaseViewCacheFragment()
