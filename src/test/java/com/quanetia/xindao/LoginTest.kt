/*
 * Drives the login screen end to end under Robolectric against the stub backend. captchaSent
 * builds a fresh LoginAct with the privacy flag removed, accepts the terms dialog, enters the
 * phone and requests a captcha. logIn then submits a captcha. From there, a new user goes through
 * two profile steps hosted in a NavHostFragment before reaching HomeAct. A user who already has a
 * profile goes straight to home, and a wrong captcha leaves no token.
 */
package com.quanetia.xindao

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.api2.UserLoginApi
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import com.quanetia.xindao.login.LoginAct
import com.quanetia.xindao.login.ui.LoginInfo2Frag
import com.quanetia.xindao.login.ui.LoginInfoFrag
import com.quanetia.xindao.login.ui.PrivacyConfirmDialog
import com.quanetia.storage.getAppValue
import com.quanetia.storage.removeApp
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.ui.home.HomeAct
import com.quanetia.xindao.route.util.userToken
import com.quanetia.xindao.user.ModifyNicknameFrag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val backend = Backend()

    private val phone = "13800002222"

    /**
     * Opens the login screen on an install whose privacy terms are not accepted yet, accepts them, types the
     * phone and asks for a captcha; returns the screen once it was sent.
     */
    private fun captchaSent(): LoginAct {
        // Clearing the login and the stored privacy flag makes every call start as a fresh
        // install, so the terms dialog is shown again.
        clearLoginInfo()
        removeApp("privacy_has_agree")
        val login = Robolectric.buildActivity(LoginAct::class.java).setup().get()
        // `single()` throws if the terms dialog is missing or shown twice, so the test fails right
        // here in either case.
        val terms = login.supportFragmentManager.fragments.filterIsInstance<PrivacyConfirmDialog>().single()
        terms.requireView().findViewById<View>(R.id.btn_right).tap()
        // Accepting must both persist the flag and dismiss the dialog. A null `dialog` on the
        // fragment is taken as the sign that it is gone.
        assertTrue(getAppValue("privacy_has_agree", false) && terms.dialog == null)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<Button>(R.id.btn_send).performClick()
        // The login button turning enabled is the only sign used that the captcha request has
        // finished. Logging in before then would race the send.
        await { login.findViewById<Button>(R.id.btn_login).isEnabled }
        return login
    }

    /**
     * Enters the captcha and submits. It does not wait; each caller awaits the outcome it expects.
     */
    private fun LoginAct.logIn(captcha: String) {
        findViewById<EditText>(R.id.et_captcha).setText(captcha)
        findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun aNewUserLogsInWithTheCaptchaFillsBothProfileStepsAndGoesOnToHome() {
        val login = captchaSent()
        login.logIn(backend.server.lastCaptcha(phone))
        // fl_info becoming visible marks the profile steps that only a new user gets; a user with
        // a profile goes to home instead.
        await { login.findViewById<View>(R.id.fl_info).visibility == View.VISIBLE }
        assertTrue(userToken.isNotEmpty())
        val host = login.supportFragmentManager.findFragmentById(R.id.fl_info) as NavHostFragment
        // This is a lambda rather than a value because the primary navigation fragment changes as
        // the flow moves from LoginInfoFrag to LoginInfo2Frag.
        val step = { host.childFragmentManager.primaryNavigationFragment }
        await { step() is LoginInfoFrag }
        // the birthday, picked in the date dialog
        step()!!.requireView().findViewById<View>(R.id.btn_time).tap()
        // The birthday button is expected to have opened a DatePickerDialog as the newest dialog;
        // the cast fails otherwise.
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so month 4 is May. That is why the profile checked at
        // the end shows 2001-05-20.
        date.updateDate(2001, 4, 20)
        date.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        step()!!.requireView().findViewById<View>(R.id.btn_confirm).tap()
        await { step() is LoginInfo2Frag }
        // the nickname, typed in the nickname picker that the name opens
        val info = step()!!
        info.requireView().findViewById<View>(R.id.et_nickname).tap()
        // The nickname picker is a child fragment of the second step, not of the activity, so it
        // is looked up in that step's child manager.
        val picker = info.childFragmentManager.fragments.filterIsInstance<ModifyNicknameFrag>().single().requireView()
        picker.findViewById<EditText>(R.id.et_modify).setText("小岛主")
        picker.findViewById<View>(R.id.btn_modify_confirm).tap()
        val join = info.requireView().findViewById<Button>(R.id.btn_join)
        // Both the copied nickname and an enabled join button are required; tapping join earlier
        // could submit without a name.
        await { info.requireView().findViewById<TextView>(R.id.et_nickname).text.toString() == "小岛主" && join.isEnabled }
        join.tap()
        await { login.isFinishing }
        // After the activity finishes, the next activity it started must be HomeAct.
        assertEquals(HomeAct::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        val profile = runBlocking { getAppKodein().direct.instance<UserLoginApi>().getUserInfo().data!! }
        assertEquals("小岛主 2001-05-20", "${profile.nickName} ${profile.birthday}")
    }

    @Test
    fun aUserWithAProfileGoesOnToHomeAndOpensItsScreens() {
        // Creating the user with a nickname beforehand gives them a profile, so the login skips
        // the profile steps.
        backend.user(phone, "岛民")
        val login = captchaSent()
        val home = started {
            login.logIn(backend.server.lastCaptcha(phone))
            await { login.isFinishing }
        }
        assertTrue(home is HomeAct)
        home.findViewById<View>(R.id.mine_menu_feedback).tap()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // generateSequence stops at the first null, and `first` throws if no FeedbackActivity
        // intent is among the started activities. Any others started before it are skipped.
        val intent = generateSequence { app.nextStartedActivity }.first { it.component?.className == FeedbackActivity::class.java.name }
        assertTrue(!Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun aWrongCaptchaShowsTheServersMessage() {
        val login = captchaSent()
        // Same always-different choice as in the API test: "111111" when the issued code is
        // "000000", otherwise "000000".
        login.logIn(if (backend.server.lastCaptcha(phone) == "000000") "111111" else "000000")
        // the server answers code 11102 with this message, and the screen shows it as it came
        await { "验证码错误" in toasts() }
        // A refused login must store no token.
        assertTrue(userToken.isEmpty())
    }
}
