/*
 * Controller for the diary content layout whose back button routes to the daily challenge main
 * page and then reports an event.
 */
package com.quanetia.xindao.dailychallenge.homediary

import android.view.View
import android.widget.ImageView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.util.reportEvent

class WHContentVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_diary_content) {

    override fun initView() {
        super.initView()
        // The function reference fits the listener's single View parameter, so onBackClick
        // receives the clicked view.
        root.findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        navigate("/daily_challenge/main")
        reportEvent("XQC0033")
    }

}
