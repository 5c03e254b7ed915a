/*
 * Tests the login API directly against the stub backend, with no screen involved. Each test clears
 * any stored login first. It then fetches an access token, asks for a captcha for the phone, and
 * calls checkAndLogin with it. The first test stores the returned user info, so later calls carry
 * the token. The second test sends a captcha that cannot match and checks that the server's error
 * comes back and that no token is held.
 */
package com.quanetia.xindao

import app.api2.UserLoginApi
import com.quanetia.stub.backend.BackendServer
import com.quanetia.xindao.entity.login.LoginCheckCode
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.updateUserInfo
import com.quanetia.xindao.route.util.userToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginApiTest {

    @get:Rule
    val backend = Backend()

    private val phone = "13800001111"

    @Test
    fun aCaptchaLogsInAndTheTokenThenRefreshes() = runBlocking {
        // Removes the login that an earlier test may have stored, so no token goes out before this
        // test logs in.
        clearLoginInfo()
        val api = getAppKodein().direct.instance<UserLoginApi>()
        // The access token is passed to both sendCaptcha and checkAndLogin; `!!` fails the test at
        // once if the server returned none.
        val access = api.getAccessToken().data!!
        assertTrue(api.sendCaptcha(access, phone, 1).isSuccess())
        // lastCaptcha reads the code the stub backend issued for this phone. Logging in with it is
        // the success path.
        val login = api.checkAndLogin(LoginCheckCode(backend.server.lastCaptcha(phone), "86", 1, null, phone, access, 0))
        assertTrue(login.isSuccess())
        val resp = login.data!!
        // Storing the user info is what sets the app-wide userToken that the next line checks
        // against the response.
        updateUserInfo(resp.userInfo!!)
        assertEquals(resp.userToken, userToken)
        // The header interceptor now sends the token, so the server knows the user.
        assertTrue(api.refreshToken().isSuccess())
        // getUserInfo answers for the logged-in user, so its mobile must be the phone the captcha
        // went to.
        assertEquals(phone, api.getUserInfo().data?.mobile)
    }

    @Test
    fun aWrongCaptchaFailsWithTheServersMessage() = runBlocking {
        clearLoginInfo()
        val api = getAppKodein().direct.instance<UserLoginApi>()
        val access = api.getAccessToken().data!!
        api.sendCaptcha(access, phone, 1)
        // This picks a code that always differs from the issued one. If the issued code is
        // "000000" it sends "111111"; otherwise it sends "000000".
        val wrong = if (backend.server.lastCaptcha(phone) == "000000") "111111" else "000000"
        val login = api.checkAndLogin(LoginCheckCode(wrong, "86", 1, null, phone, access, 0))
        assertFalse(login.isSuccess())
        assertEquals(BackendServer.CODE_CAPTCHA_WRONG, login.code)
        // msg must be non-null and non-empty; `!!` turns a missing message into a failure.
        assertTrue(login.msg!!.isNotEmpty())
        // Without a login no token is sent, and the refresh is refused.
        assertTrue(api.refreshToken().tokenFail())
    }
}
