/*
 * Shows a banner above the recommended suits and opens the suit dialog when it is tapped. It
 * observes the same store that SuitListVM exposes as furnitureList. On every change it takes the
 * first entry's data, loads that suit's banner and replaces the root's click listener, so a tap
 * always acts on the latest first suit.
 */
package com.quanetia.xindao.furniture

import android.os.Bundle
import android.widget.ImageView
import com.quanetia.cookielib.observe
import com.quanetia.util.json.toJson
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog

/** The banner over the recommended suits: the first suit's banner, which opens that suit. */
class RecommendBannerVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_furniture_vc_recommend_banner) {

    private val viewModel by lazy { getViewModel(SuitListVM::class.java) }

    override fun bindObservers() {
        observe(viewModel.furnitureList) { list ->
            val suit = list?.firstOrNull()?.data
            root.findViewById<ImageView>(R.id.iv_banner).loadImage(suit?.banner)
            root.setOnClickListener {
                // An empty or null list leaves suit null, so the tap does nothing.
                suit ?: return@setOnClickListener
                FurnitureSuitDialog().apply {
                    // The suit travels to the dialog as JSON under the extras_arg key.
                    arguments = Bundle().apply { putString("extras_arg", suit.toJson()) }
                }.showDialog(hostActivity())
            }
        }
    }
}
