package com.quanetia.xindao.sea.discover

import android.view.View
import android.os.Bundle
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.sea.R

/**
 * The notice that the user's island group was found on the sea again (a group event of cause 3);
 * SeaInitProvider opens the group's order once it closes.
 */
class GroupDiscoverDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_sea_dialog_group_discover

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_discover_ok).bindClick { dismissAllowingStateLoss() }
    }
}
