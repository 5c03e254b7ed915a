/*
 * Shows one precious thing from the IslandProdBean JSON in extras_data: its image, name and grade.
 * A tap anywhere on the view closes the dialog.
 */
package com.quanetia.xindao.treasure.townsfolk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.treasure.R

/** A precious thing a resident holds (extras_data: the IslandProdBean): its picture, name and grade. */
class PropDetailDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_prop_detail

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // If the JSON is missing or cannot be parsed, the dialog closes at once.
        val prod = GsonHelper.fromJson(arguments?.getString("extras_data"), IslandProdBean::class.java) ?: return dismissDialog()
        view.findViewById<ImageView>(R.id.iv_icon).loadImage(prod.img)
        view.findViewById<TextView>(R.id.tv_precious_name).text = prod.name
        view.findViewById<TextView>(R.id.tv_precious_level).text = prod.grade
        // The listener is set on the root view, so a tap anywhere in the dialog's content closes
        // it.
        view.setOnClickListener { dismissDialog() }
    }
}
