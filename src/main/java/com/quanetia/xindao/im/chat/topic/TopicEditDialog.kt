package com.quanetia.xindao.im.chat.topic

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observeOn
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM

class TopicEditDialog : BaseBottomDialog() {

    /**
     * Lazy, so the view model is only fetched from the host activity on first use, after the view
     * is ready.
     */
    private val viewModel: FloatIslandVM by lazy {
        requireActivity().obtainViewModel(FloatIslandVM::class.java)
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_topicedit

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // the topic list shows the room's topics as they stand now
        viewModel.groupInfo()?.groupId?.let(viewModel::loadTopics)
        // Only a true emission dismisses the dialog; false leaves it open.
        observeOn(viewModel.closeTopicEdit()) {
            if (it) {
                dismissDialogSafely(this)
            }
        }
    }

}
