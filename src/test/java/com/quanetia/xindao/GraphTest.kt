package com.quanetia.xindao

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.xindao.graph.GraphHomeVM
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GraphTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theFinalRewardWaitsUntilEveryFragmentIsCollected() {
        backend.login("13900040005")
        open("/home/app_home")
        val page = openedByPush("xindao://jumpPage/graph/home")
        await { LiveDataBinder.sharedViewModel(page, GraphHomeVM::class.java).graphData.value != null }
        page.findViewById<View>(R.id.iv_reward).tap()
        val claim = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        claim.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        await { "碎片还没有集齐" in toasts() }
    }
}
