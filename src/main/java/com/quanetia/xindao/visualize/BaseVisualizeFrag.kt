package com.quanetia.xindao.visualize

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.livedata.LiveEventObservable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quanetia.cookielib.observe
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag

/**
 * A page of the visualize editor (style, imagery): shares the activity's [VslEditVM], types its
 * guide text while shown and clears it when left.
 */
abstract class BaseVisualizeFrag : BaseFrag() {

    /** The editor's view model, one per activity for all its pages. */
    protected val viewModel: VslEditVM by lazy {
        ViewModelProvider(requireActivity()).get(VslEditVM::class.java)
    }

    protected val visualizeVM get() = viewModel

    /** Views faded out during a page turn; a click on one below alpha 1 is ignored. */
    abstract val contentViews: Array<View>

    abstract val pageAnimView: PagAnimationView

    /** The page's place in the editor. */
    abstract val pageIndex: Int

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        initView(view, savedInstanceState)
        bindObservers(view, savedInstanceState)
    }

    open fun initView(view: View, savedInstanceState: Bundle?) = bindViews(view, savedInstanceState)

    open fun bindViews(view: View, savedInstanceState: Bundle?) {}

    open fun bindObservers(view: View, savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        startGuideText()
    }

    override fun onPause() {
        super.onPause()
        clearGuideText()
    }

    open fun startGuideText() = startGuideTyping()

    open fun startGuideTyping() {}

    open fun clearGuideText() {}

    fun <T> observeData(live: LiveEventObservable<T>, block: (T) -> Unit) = viewLifecycleOwner.observe(live, block)

    fun <T> observeWith(live: LiveEventObservable<T>, observer: Observer<in T>) = live.observe(viewLifecycleOwner, observer)
}
