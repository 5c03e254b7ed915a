/*
 * Shows the store's rule picture: it observes the view model's ruleBean and loads its
 * groceryDescImg into the guide image, then asks the view model to load the rule; OK dismisses the
 * dialog.
 */
package com.quanetia.xindao.hoststore.tips

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.hoststore.R
import com.quanetia.xindao.hoststore.SkuListVM

/**
 * @Desc 活动说明: the store's rule picture (the shop description's groceryDescImg)
 */
internal class ActivityTipsDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(SkuListVM::class.java) }

    // Shares its layout with the other tips dialogs.
    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_tips

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        observe(viewModel.ruleBean) { loadImage(view.findViewById<ImageView>(R.id.iv_guide), it?.groceryDescImg) }
        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener { dismissDialog() }
        // The load starts after the observer is set, so the rule that arrives is seen and drawn.
        viewModel.loadStoreRule()
    }
}
