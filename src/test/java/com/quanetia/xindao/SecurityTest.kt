/*
 * Walks through closing the account from the mine tab to the account center. Cancelling the
 * confirm dialog must close it and leave the server unmarked. Confirming must bring the success
 * dialog and mark the phone's account on the server. The dialog helper counts a DialogFragment
 * only while its dialog is showing, so a dismissed one reads as null.
 */
package com.quanetia.xindao

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.security.fragment.LogoffConfirmDialog
import com.quanetia.xindao.security.fragment.LogoffSuccessDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityTest {

    @get:Rule
    val backend = Backend()

    private val phone = "13800005555"

    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

    @Test
    fun closingTheAccountFromTheDrawersAccountEntryAsksFirstThenMarksItOnTheServer() {
        backend.login(phone)
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val center = started { home.findViewById<View>(R.id.mine_menu_account).tap() }
        center.findViewById<View>(R.id.tv_logoff).tap()
        center.dialog<LogoffConfirmDialog>()!!.requireView().findViewById<View>(R.id.btn_logoff_cancel).tap()
        assertNull(center.dialog<LogoffConfirmDialog>())
        // Checks that the cancelled attempt sent nothing that marks the account.
        assertFalse(backend.server.cancelMarked(phone))

        center.findViewById<View>(R.id.tv_logoff).tap()
        center.dialog<LogoffConfirmDialog>()!!.requireView().findViewById<View>(R.id.btn_logoff_confirm).tap()
        // The success dialog is awaited before the server is checked, as it shows only after the
        // close request has been answered.
        await { center.dialog<LogoffSuccessDialog>() != null }
        assertTrue(backend.server.cancelMarked(phone))
    }
}
