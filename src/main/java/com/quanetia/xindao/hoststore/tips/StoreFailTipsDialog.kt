/*
 * Shows a one-button tip dialog for the store-fail case: the base class builds it from layoutId,
 * onViewAttached sets the fail image, and tapping the button dismisses it.
 */
package com.quanetia.xindao.hoststore.tips

import android.os.Bundle
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.hoststore.R
import kotlinx.android.synthetic.main.mdr_hoststore_dialog_tips.*

/**
 * @Desc 进店失败
 *
 */
internal class StoreFailTipsDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_tips

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        iv_guide.setImageResource(R.drawable.ic_pop_store_fail)
        // Dismissing is the button's only action, so nothing is passed back to the code that
        // showed the dialog.
        btn_ok.bindClick {
            dismissDialogSafely(this)
        }
    }
}
