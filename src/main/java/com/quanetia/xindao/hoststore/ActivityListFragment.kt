package com.quanetia.xindao.hoststore

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.hoststore.widget.ActProgressView

/**
 * One page of the store's activities: the activity at the page's position ("extras_arg") in the
 * store's [SkuListVM.actPages], with the score the user collected in it.
 */
class ActivityListFragment : BaseFrag() {

    private val viewModel by lazy { getHostActivity().obtainViewModel(SkuListVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_frag_activity

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        val position = arguments?.getInt("extras_arg") ?: 0
        observe(viewModel.actPages) { pages ->
            val score = pages?.getOrNull(position)?.userActivity?.score ?: 0
            view.findViewById<ActProgressView>(R.id.pv_activity).setProgress(score)
            view.findViewById<TextView>(R.id.tv_score).text = score.toString()
        }
    }
}
