/*
 * Shows a rating prompt dialog whose confirm button runs the caller's goAppStore callback. Both
 * showing the dialog and confirming it record a tracking event with a key taken from CacheKeys.
 */
package com.quanetia.xindao.home.fivestars

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.cachekeys.CacheKeys
import com.quanetia.cookielib.inflate2
import com.quanetia.xindao.feature.base.dialog.BaseCustomDialog
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.util.trackEvent

/**
 * @Desc 去五星好评
 */
class FiveStarsDialog(context: FragmentActivity, private val goAppStore: (() -> Unit)) :
    BaseCustomDialog(context) {

    override fun getConfirmText() = "去五星好评"

    override fun createContentView(): View = inflate2(R.layout.dialog_five_stars, context)

    override fun show() {
        super.show()
        trackEvent(CacheKeys.rateShowKey())
    }

    override fun onConfirm() {
        // The callback runs before the confirm event is tracked, so if the callback throws, the
        // event is not recorded.
        goAppStore()
        trackEvent(CacheKeys.rateConfirmKey())
    }

}
