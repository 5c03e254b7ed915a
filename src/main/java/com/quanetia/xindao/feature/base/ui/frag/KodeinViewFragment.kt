package com.quanetia.xindao.feature.base.ui.frag

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.getViewModel
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * Fragment acting as a [KodeinViewElement], with hooks for creation, activity creation and leaving.
 */
abstract class KodeinViewFragment : BaseViewCacheFragment(), KodeinViewElement {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepare(savedInstanceState)
    }

    open fun onPrepare(savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onPostActivityCreated(savedInstanceState)
    }

    open fun onPostActivityCreated(savedInstanceState: Bundle?) {
    }

    /**
     * onLeave may already have run from onPause when the activity was finishing, so overrides must
     * tolerate being called twice.
     */
    override fun onDestroy() {
        onLeave()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // leave when the host activity is gone or finishing
        if (activity?.isFinishing != false) {
            onLeave()
        }
    }

    open fun onLeave() {
    }

    /**
     * A nested KodeinViewFragment is preferred as parent; otherwise the host activity must
     * implement KodeinViewElement, or this cast throws, including when detached.
     */
    override val parentElement: KodeinViewElement
        get() = if (parentFragment is KodeinViewElement) {
            requireParentFragment() as KodeinViewElement
        } else {
            activity as KodeinViewElement
        }

    override val rootActivity: FragmentActivity
        get() = requireActivity()

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T = (this as Fragment).getViewModel(clazz)

    /** The view model of type [T] that the host activity holds for its pages. */
    inline fun <reified T : ViewModel> hostActVM(): T = requireActivity().getViewModel(T::class.java)

}
