/*
 * Shows or hides the fl_focus view from the focus flag of a FloatIslandVM reached through the host
 * activity. The flag is observed once the root view is set up, and the view is updated only when
 * the value differs from the previous one.
 */
package com.quanetia.xindao.im.chat

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observeSticky
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.im.R
import kotlinx.android.synthetic.main.mdr_im_frag_show_focus.*

class ShowFocusFrag : BaseFrag() {
    // Lazy, so the view model is first looked up inside initRootView rather than while the
    // fragment is constructed.
    private val viewModel by lazy { getHostActivity().obtainViewModel(FloatIslandVM::class.java) }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        observeSticky(viewModel.focus, object : ValueObserver<Boolean>() {
            override fun onValueChanged(oldValue: Boolean?, newValue: Boolean) {
                // Only update the view when the focus state actually changes
                if (oldValue != newValue) {
                    // Inverted: focus true hides the view and false shows it.
                    fl_focus.isVisible = !newValue
                }
            }
        })
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_show_focus

}
