/*
 * Shows the details of one invite reward. The reward arrives as a JSON string in the "extras_arg"
 * argument and is parsed into an InviteRewardBean. onViewReady fills in the name, the icon and a
 * locked or unlocked status from that bean, and onViewAttached wires the confirm button to close
 * the dialog.
 */
package com.quanetia.xindao.invitegift

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.ui.bindClick
import com.quanetia.util.dpPx
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.invitation.InviteRewardBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.createConfig
import com.quanetia.xindao.feature.image.loadWithOptions
import com.quanetia.xindao.feature.views.widgets.StrokeTextView

class GiftInfoDialog2 : BaseDialogFragment() {

    override val layoutId: Int get() = R.layout.mdr_invitegift_dialog_gift_info

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A thrown parse exception or a null result makes the method return before any view is
        // touched, so the layout stays as inflated.
        val bean = try {
            GsonHelper.getInstance()
                .fromJson(arguments?.getString("extras_arg"), InviteRewardBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // This one flag sets three things: the frame background, the icon opacity (full, or dimmed
        // to 0.3) and the status text.
        val unlocked = bean.unLocked.boolValue()
        requireView().findViewById<StrokeTextView>(R.id.tv_info_name).text = bean.name
        requireView().findViewById<FrameLayout>(R.id.fl_info_icon)
            .setBackgroundResource(if (unlocked) R.drawable.bg_gift_unlocked_clear else R.drawable.bg_gift_lock_clear)

        val imageview = requireView().findViewById<ImageView>(R.id.iv_info_icon)
        // The icon image is loaded with a config sized to 60dp.
        imageview.loadWithOptions(bean.img.createConfig(60.dpPx))

        imageview.alpha = if (unlocked) 1.0f else 0.3f
        requireView().findViewById<AppCompatTextView>(R.id.tv_info_stat).text =
            if (unlocked) "已解锁" else "未解锁"
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btn_info_confirm)
            .bindClick {
                dismiss()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
