package com.quanetia.xindao.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.guidepost.PopConfig
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.load

/**
 * 首页广告弹窗: the pop of the home config ([PopConfig] as JSON in "extras_arg"), its picture;
 * a tap opens its link, the close button dismisses it.
 */
class AdvertisePopDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_home_dialog_advertise

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val pop = fromJson(arguments?.getString("extras_arg"), PopConfig::class.java)
        if (pop == null) {
            dismissDialog()
            return
        }
        view.findViewById<ImageView>(R.id.iv_pop).apply {
            load(pop.img)
            setOnClickListener {
                LinkDispatcher.dispatch(context, pop.link)
                dismissDialog()
            }
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissDialog() }
    }
}
