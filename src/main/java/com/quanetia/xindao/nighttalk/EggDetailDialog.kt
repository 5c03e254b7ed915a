/*
 * Shows one egg: its picture, name and recommendation text, parsed with Gson from the extras_data
 * argument. The nested Provider lets the router open the dialog at its path.
 */
package com.quanetia.xindao.nighttalk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/** 蛋仔详情: the egg in "extras_data" (an EggModelBean) that answered in the night talk. */
class EggDetailDialog : BaseDialogFragment() {

    @Route(path = "/nightTalk/eggDetail")
    class Provider : SimpleDialogFragmentProvider<EggDetailDialog>(EggDetailDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_dialog_egg_detail

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Gson returns null for a null or empty string, so a missing argument dismisses the dialog
        // before any view is filled.
        val egg = GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), EggModelBean::class.java)
            ?: return dismiss()
        view.findViewById<ImageView>(R.id.iv_egg).loadImage(egg.img)
        view.findViewById<TextView>(R.id.tv_name).text = egg.name
        view.findViewById<TextView>(R.id.tv_desc).text = egg.recommendText
    }
}
