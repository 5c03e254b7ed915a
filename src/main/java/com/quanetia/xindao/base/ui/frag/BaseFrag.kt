package com.quanetia.xindao.base.ui.frag

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import org.kodein.di.instance

/**
 * The app's fragment base: the feature base with two hooks on the root view, first initView and
 * then initData, once the host activity is created.
 */
abstract class BaseFrag : com.quanetia.xindao.feature.base.ui.frag.BaseFrag() {

    val mActivity: FragmentActivity get() = requireActivity()

    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    /** A view model bound in the DI of this fragment's screen. */
    inline fun <reified T : Any> viewModel() = instance<T>()

    open fun initView(view: View) {}

    open fun initData(view: View) {}

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        initView(view)
        initData(view)
    }
}
