package com.quanetia.xindao.letter.init

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getUserInfo
import service.Services

/**
 * Fills the user's stamps once someone is signed in, so that LetterRouter's send check and the
 * editor's stamp find them.
 */
@Route(path = "/letter/init")
class LetterInitProvider : InitProvider() {

    override fun onResume(activity: Activity) {
        if (getUserInfo() != null) {
            Services.stampService().refresh()
        }
    }
}
