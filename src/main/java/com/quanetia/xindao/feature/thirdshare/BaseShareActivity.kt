package com.quanetia.xindao.feature.thirdshare

import android.content.Intent
import com.quanetia.xindao.feature.base.ui.activity.BaseKodeinActivity
import com.umeng.socialize.UMShareAPI

/**
 * A screen that shares: share results come back to the share SDK. Its views are set up in
 * [setupPager], then [setupListeners].
 */
abstract class BaseShareActivity : BaseKodeinActivity() {

    override fun initView() {
        setupPager()
        setupListeners()
    }

    open fun setupPager() {}

    open fun setupListeners() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
