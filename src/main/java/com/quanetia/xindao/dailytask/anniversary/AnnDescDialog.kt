/*
 * Shows an anniversary description dialog built from a MissionInfoBean that arrives as JSON in the
 * "extras_data" argument. onViewReady parses it and dismisses the dialog when nothing usable comes
 * back; otherwise it fills tv_day from the document text and loads the reward icon into asi_gift.
 * onViewAttached makes iv_close dismiss the dialog.
 */
package com.quanetia.xindao.dailytask.anniversary

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.ui.bindClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailytask.R
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.image.loadImageWithCallback

/**
 * Description: 周年描述弹窗
 */
class AnnDescDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailytask_dialog_ann_desc

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val bean = try {
            // A missing argument or malformed JSON leaves bean null, because the catch turns any
            // parse exception into null.
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), MissionInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        if (bean == null) {
            dismissDialogSafely()
            return
        }
        // the text between the first "(" and ")" of the document goes to tv_day
        val start = bean.document?.indexOf("(", 0) ?: -1
        val end = bean.document?.indexOf(")", 0) ?: -1
        // Example: for the document "x(7)y", start is 1 and end is 3, so tv_day shows "7". With no
        // "(", or with ")" first, tv_day keeps its layout text.
        if (start >= 0 && start < end) {
            view.findViewById<TextView>(R.id.tv_day).text = bean.document?.substring(start + 1, end)
        }
        view.findViewById<ImageView>(R.id.asi_gift).loadImageWithCallback(bean.itemReward?.icon)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).bindClick {
            dismissDialogSafely()
        }
    }
}
