/*
 * Shows a warm gift passed in as JSON: its greeting and description text, an animation on the
 * description, and a bubble when the dialog is tapped. Setup runs in onViewAttached after the base
 * class. Each step is a continuation object that receives this dialog. The nested Provider exposes
 * the dialog under /warm_gift/dialog_info.
 */
package com.quanetia.xindao.gift

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 暖心礼物: the gift in "extras_arg" (a [WarmGiftBean] as JSON), its greeting and its description,
 * which pulses and slides away when tapped.
 */
class GiftInfoDialog : BaseDialogFragment() {

    @Route(path = "/warm_gift/dialog_info")
    class Provider : SimpleDialogFragmentProvider<GiftInfoDialog>(GiftInfoDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_gift_dialog_info

    /**
     * Uses requireView, so it throws if called before the view exists or after it is destroyed.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // A missing or unparsable gift dismisses the dialog before any continuation runs.
        val gift = fromJson(arguments?.getString("extras_arg"), WarmGiftBean::class.java)
        if (gift == null) {
            dismissDialog()
            return
        }
        // Null greeting or description text becomes an empty builder rather than being skipped.
        GreetingTextContinuation(this, StringBuilder(gift.greetingText.orEmpty())).invoke()
        SetDescTextContinuation(this, StringBuilder(gift.desc.orEmpty())).invoke()
        // invoke may return null, in which case no animator starts.
        DescAnimatorContinuation(this).invoke()?.start()
        view.setOnClickListener { ShowBubbleContinuation(this).invoke() }
    }
}
