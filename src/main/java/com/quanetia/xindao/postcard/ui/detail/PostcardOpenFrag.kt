/*
 * Opening screen of a new postcard, filled from the detail that the activity's view model holds.
 * The view model is taken from the host activity, so this fragment shares the activity's instance.
 * The button moves on to the content screen and logs an event, and a tap on the background backs
 * out.
 */
package com.quanetia.xindao.postcard.ui.detail

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.formatDate
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.postcard.R
import com.quanetia.xindao.route.util.trackEvent
import ext.ui.nav.safeNavigate
import com.quanetia.ui.onClick
import kotlinx.android.synthetic.main.mdr_postcard_detail_receive.*

class PostcardOpenFrag : BaseFragment() {

    private val viewModel by lazy { hostActivity.obtainViewModel(PostcardDetailViewModel::class.java) }

    override fun getLayoutId() = R.layout.mdr_postcard_detail_receive

    override fun initData(view: View, savedInstanceState: Bundle?) {
        observe(viewModel.detail) {
            it.rewardTime?.let {
                // rewardTime is read as a number; when it is null, tv_date keeps its layout text.
                val date = formatDate(it.toLong(), "yyyy年MM月dd日")
                tv_date.text = date
            }
            iv_image.load(it.headerImg)
            iv_stamp.load(it.stampIcon)

            tv_title.text = it.title
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        btn_open.onClick {
            // The current destination id is passed with the action, so the move only applies from
            // the opening screen.
            safeNavigate(R.id.mdr_postcard_openFrag, R.id.action_open_to_content)
            trackEvent("XDXX0002")
        }
        root_open.onClick {
            // Delegates to the activity's back handling.
            hostActivity.onBackPressed()
        }
    }
}
