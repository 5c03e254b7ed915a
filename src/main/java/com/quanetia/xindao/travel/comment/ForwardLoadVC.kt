/*
 * Keeps a "load earlier comments" view in step with the comment view model's preMore flag: it is
 * shown while preMore is true and hidden otherwise. Tapping it hides it and asks the view model
 * for the previous page.
 */
package com.quanetia.xindao.travel.comment

import android.view.View
import androidx.fragment.app.Fragment
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observeLiveData
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class ForwardLoadVC(dataSource: Fragment, parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_travel_vc_load_forward) {

    /**
     * Lazy, so the view model is fetched from the given fragment only when the listener or
     * observer first uses it.
     */
    private val commentVM by lazy { dataSource.getViewModel(CommentVM::class.java) }

    private fun getLoadMoreView(): View = root.findViewById(R.id.tv_load_forward)

    private fun showLoadMoreView() {
        getLoadMoreView().visibility = View.VISIBLE
    }

    private fun hideLoadMoreView() {
        getLoadMoreView().visibility = View.GONE
    }

    override fun bindListeners() {
        // The view starts hidden until preMore reports true.
        hideLoadMoreView()

        getLoadMoreView().setOnClickListener {
            // Hiding before the request stops repeated taps from starting more loads until preMore
            // turns true again.
            hideLoadMoreView()
            commentVM.loadPreviousPage()
        }
    }

    override fun observeData() {
        observeLiveData(commentVM.preMore) {
            if (it) {
                showLoadMoreView()
            } else {
                hideLoadMoreView()
            }
        }
    }
}
