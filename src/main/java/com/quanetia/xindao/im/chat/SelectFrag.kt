package com.quanetia.xindao.im.chat

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.im.R

/** The room's choice panel over the chat, shown while the view model's showSelect is set; closing it clears the flag. */
class SelectFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_select

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        val viewModel = requireActivity().getViewModel(FloatIslandVM::class.java)
        view.findViewById<View>(R.id.btn_close).bindClick { viewModel.getShowSelect().update(false) }
    }
}
