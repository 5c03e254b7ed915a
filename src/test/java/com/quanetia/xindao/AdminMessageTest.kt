/*
 * Sends messages from the server's administrator account through ImEndpoints to a user that imHome
 * has signed into the IM, then waits for the home to show them. A medal event brings up a
 * MedalTipDialog. A host audit result (type 22) is first kept as a sticky value under
 * "hostaudit@audit_result", and its dialog appears only after the home switches to its discover
 * tab; tapping "去看看" there opens AuditPassFragment.
 */
package com.quanetia.xindao

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quanetia.storage.getStickyClass
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.entity.chat.IMHostApplyBody
import com.quanetia.xindao.hostexam.AuditPassFragment
import com.quanetia.xindao.medal.MedalTipDialog
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Messages the server's administrator account sends over the IM, as the home shows them. */
@RunWith(RobolectricTestRunner::class)
class AdminMessageTest {

    @get:Rule
    val backend = Backend()


    @Test
    fun aMedalEarnedShowsItsTipOverTheHome() {
        val home = backend.imHome("13900430001")
        ImEndpoints.adminSend(backend.server, "13900430001", mapOf("medalEventBody" to mapOf("id" to "m1", "action" to 1, "lastTime" to System.currentTimeMillis())))
        await { home.supportFragmentManager.fragments.filterIsInstance<MedalTipDialog>().firstOrNull()?.view?.texts()?.contains("你获得了一个新的铭语") == true }
    }

    @Test
    fun theHostAuditResultShowsOnceTheHomeIsOnTheDiscoverTab() {
        val home = backend.imHome("13900580001")
        // a screen opened over the home and closed again leaves the home listening
        Robolectric.buildActivity(FragmentActivity::class.java).setup().destroy()
        ImEndpoints.adminSend(backend.server, "13900580001", mapOf("type" to 22, "hostAuditResultBody" to mapOf("action" to 1)))
        // A lambda, so every call looks again among the dialogs showing at that moment for the one
        // with "去看看".
        val tip = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.firstOrNull { "去看看" in it.texts() } }
        // kept while the home shows its main tab
        await { getStickyClass("hostaudit@audit_result", IMHostApplyBody::class.java) != null }
        // While the home stays on its main tab, the result is stored but no dialog shows yet.
        assertNull(tip())
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        await { tip()?.texts()?.contains("你的唤鲸者演练结果出来啦\n快去看看吧") == true }
        tip()!!.withText("去看看")!!.tap()
        await { home.supportFragmentManager.fragments.filterIsInstance<AuditPassFragment>().firstOrNull()?.view?.texts()?.contains("恭喜你通过唤鲸者演练，成为岛主") == true }
    }
}
