/*
 * Shows one owned prop from its arguments: the icon URL in extras_data, the tip text in
 * extras_append and the prop id in extras_arg. Tapping use calls useProp and closes the dialog
 * from the callback it passes.
 */
package com.quanetia.xindao.treasure.prop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.treasure.R

/** One of my props: its icon ("extras_data") and tips ("extras_append"); "使用" uses the prop "extras_arg". */
class PropInfoDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_prop_info

    /**
     * The view model is scoped to the activity, so this is the same PropVM instance that
     * PropListDialog gets.
     */
    private val propVm by lazy { LiveDataBinder.viewModel(requireActivity(), PropVM::class.java) }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.iv_prop_icon), arguments?.getString("extras_data"))
        view.findViewById<TextView>(R.id.tv_prop_tips).text = arguments?.getString("extras_append")
        view.findViewById<TextView>(R.id.tv_prop_use).setOnClickListener {
            // Without an extras_arg id, the tap does nothing.
            val id = arguments?.getString("extras_arg") ?: return@setOnClickListener
            // dismissAllowingStateLoss still closes the dialog even if the callback arrives after
            // the fragment's state was saved.
            propVm.useProp(id) { dismissAllowingStateLoss() }
        }
    }
}
