/*
 * Shows a first-recharge reward dialog that the router opens by path. The Provider builds it with
 * the caller's Bundle as its arguments. initData reads an image URL and a boolean style flag from
 * those arguments, sets the buttons and loads the image. initView wires the clicks: confirm
 * navigates only in cancel-style mode, and both buttons dismiss.
 */
package com.quanetia.xindao.recharge

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.dpToPx
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeUrl
import com.quanetia.xindao.route.util.onEvent
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.ui.onClick
import kotlinx.android.synthetic.main.mdr_recharge_dialog_first_reward.*

class FirstRechargeDialog : BaseDialogFragment() {
    @Route(path = "/recharge/rechargeReward")
    class Provider : DialogFragmentProvider() {
        /**
         * The parent context is unused, so callers must put "extras_style" and "extras_data" into
         * args.
         */
        override fun instance(parent: Context, args: Bundle): DialogFragment {
            return FirstRechargeDialog().apply {
                arguments = args
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_recharge_dialog_first_reward

    // Shows the cancel button and sends the user to the recharge page on confirm
    private val mShowCancel by lazy { arguments?.getBoolean("extras_style") ?: false }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // A missing key yields null, which is passed to resizeUrl as is.
        val imageData = arguments?.getString("extras_data")
        btn_cancel.visibility = if (mShowCancel) View.VISIBLE else View.GONE

        btn_recharge.text = if (mShowCancel) "去获得" else "确定"

        // The 210 dp width is converted to pixels before resizeUrl.
        iv_first_recharge.loadImage(
            resizeUrl(
                imageData, dpToPx(210)
            )
        )

        onEvent("JJSD0006")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        btn_recharge.onClick {
            // Without the style flag, confirm only closes the dialog and logs no event.
            if (this@FirstRechargeDialog.mShowCancel) {
                this@FirstRechargeDialog.navigation("/recharge/main")
                onEvent("JJSD0007")
            }
            dismiss()
        }
        btn_cancel.onClick { dismiss() }
    }
}
