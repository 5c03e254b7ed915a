/*
 * Shows the share-with-friend screen from mdr_egg_act_share_friend with the status bar in light
 * mode, and closes it through its back icon.
 */
package com.quanetia.xindao.egg

import android.widget.ImageView
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

class ShareFriendAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_egg_act_share_friend

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(window, true)
        // The back icon reports RESULT_CANCELED to the caller before leaving through
        // onBackPressedSafely.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressedSafely()
        }
    }
}
