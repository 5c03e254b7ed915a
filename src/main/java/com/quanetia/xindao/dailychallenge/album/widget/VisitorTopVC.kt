/*
 * Shows the album owner's nickname by asking the activity's user view model for the given user id
 * and observing its user info.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController

/** A visitor's bar over someone's album: whose album it is. */
class VisitorTopVC(parent: KodeinViewElement, private val userId: String) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_album_vc_top_visitor) {

    private val userVM by lazy { activity.getViewModel(UserVM::class.java) }

    override fun observeViewModel() {
        // The observer is registered before the request, so the nickname appears whenever
        // getUserInfo posts it.
        observe(userVM.userInfo) { root.findViewById<TextView>(R.id.tv_nickname).text = it?.nickName }
        userVM.getUserInfo(userId)
    }
}
