package com.quanetia.xindao

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.xindao.login.LoginAct
import com.quanetia.xindao.login.ui.LoginInfoFrag
import com.quanetia.xindao.login.ui.PrivacyConfirmDialog
import com.quanetia.storage.getAppValue
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.ui.home.HomeAct
import com.quanetia.xindao.route.util.userToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val backend = Backend()

    private val phone = "13800002222"

    /** Opens the login screen, types the phone and asks for a captcha; returns the screen once it was sent. */
    private fun captchaSent(): LoginAct {
        clearLoginInfo()
        val login = Robolectric.buildActivity(LoginAct::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<Button>(R.id.btn_send).performClick()
        await { login.findViewById<Button>(R.id.btn_login).isEnabled }
        return login
    }

    private fun LoginAct.logIn(captcha: String) {
        findViewById<EditText>(R.id.et_captcha).setText(captcha)
        findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun aNewUserAcceptsThePrivacyTermsLogsInWithTheCaptchaAndSeesTheProfileStep() {
        val login = captchaSent()
        val terms = login.supportFragmentManager.fragments.filterIsInstance<PrivacyConfirmDialog>().single()
        terms.requireView().findViewById<View>(R.id.btn_right).tap()
        assertTrue(getAppValue("privacy_has_agree", false) && terms.dialog == null)
        login.logIn(backend.server.lastCaptcha(phone))
        await { login.findViewById<View>(R.id.fl_info).visibility == View.VISIBLE }
        assertTrue(userToken.isNotEmpty())
        val host = login.supportFragmentManager.findFragmentById(R.id.fl_info) as NavHostFragment
        await { host.childFragmentManager.primaryNavigationFragment is LoginInfoFrag }
    }

    @Test
    fun aUserWithAProfileGoesOnToHome() {
        backend.user(phone, "岛民")
        val login = captchaSent()
        login.logIn(backend.server.lastCaptcha(phone))
        await { login.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeAct::class.java.name, next.component?.className)
    }

    @Test
    fun aWrongCaptchaShowsTheServersMessage() {
        val login = captchaSent()
        login.logIn(if (backend.server.lastCaptcha(phone) == "000000") "111111" else "000000")
        // the server answers code 11102 with this message, and the screen shows it as it came
        await { "验证码错误" in toasts() }
        assertTrue(userToken.isEmpty())
    }
}
