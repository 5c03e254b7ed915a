/*
 * Tests turning teenager mode on and off through its password page. The mode is reached once from
 * the splash's tip dialog and once by route. toggleWith taps the toggle, waits for
 * TeenagerPasswordFrag inside the activity's NavHostFragment and submits a password. Results are
 * read from userInfo's teenagerStatus and the status text, refusals from toasts.
 */
package com.quanetia.xindao

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.teenager.TeenagerPasswordFrag
import com.quanetia.xindao.teenager.TeenagerTipDialog
import com.quanetia.xindao.splash.SplashAct
import com.quanetia.storage.writeAppValue
import com.quanetia.util.SpUtils
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeenagerTest {

    @get:Rule
    val backend = Backend()

    /**
     * Uses the first NavHostFragment among the activity's fragments; first throws if there is
     * none.
     */
    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first().childFragmentManager.primaryNavigationFragment

    /** From the mode's main page: the toggle, then the password typed and submitted. */
    private fun FragmentActivity.toggleWith(password: String) {
        // The toggle must be on the current page, so each call starts from the mode's main page;
        // the wait covers navigating to the password page.
        findViewById<TextView>(R.id.btn_toggle).tap()
        await { shown() is TeenagerPasswordFrag }
        findViewById<EditText>(R.id.et_password).setText(password)
        findViewById<TextView>(R.id.btn_submit).tap()
    }

    @Test
    fun theModeTurnsOnWithAPasswordAndOffOnlyWithTheSameOne() {
        backend.login("13800004444")
        // a later start (the first one only records the tip's stage): the splash shows the mode's tip, whose entry opens the mode
        SpUtils.put("key_first_install", false)
        // With the later start stored and teenager_tip_show written as 1, the splash shows the tip
        // dialog; single throws unless exactly one is present.
        writeAppValue("teenager_tip_show", 1)
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        val tip = splash.supportFragmentManager.fragments.filterIsInstance<TeenagerTipDialog>().single()
        val mode = started { tip.requireView().findViewById<android.view.View>(R.id.btn_entry).tap() }
        mode.toggleWith("1234")
        // Leaving the password page marks the submit as handled; status 1 is the mode on.
        await { mode.shown() !is TeenagerPasswordFrag }
        assertEquals(1, userInfo?.teenagerStatus)
        assertEquals("心岛日记青少年模式已开启", mode.findViewById<TextView>(R.id.tv_status).text.toString())

        // A different password for turning it off is refused with a toast and leaves the status at
        // 1.
        mode.toggleWith("4321")
        await { "密码错误" in toasts() }
        assertEquals(1, userInfo?.teenagerStatus)

        // The password page stays open after the refusal, so the right password goes straight into
        // it without toggling again.
        mode.findViewById<EditText>(R.id.et_password).setText("1234")
        mode.findViewById<TextView>(R.id.btn_submit).tap()
        await { userInfo?.teenagerStatus == 0 }
        await { mode.findViewById<TextView>(R.id.tv_status).text == "心岛日记青少年模式未开启" }
    }

    @Test
    fun aShortPasswordIsRefusedOnTheScreen() {
        backend.login("13800004444")
        val mode = open("/teenager/mode")
        mode.toggleWith("12")
        // Two digits are refused on the page itself: the toast is the short-password string.
        assertEquals(mode.getString(R.string.mdr_teenager_password_short), lastToast())
        // takeIf turns any status but 1, null included, into null, so this passes whether the
        // status is 0 or unset.
        assertEquals(null, userInfo?.teenagerStatus?.takeIf { it == 1 })
    }
}
