/*
 * Wraps UserLoginApi calls for phone captcha and third-party login, and caches an access token
 * between calls. sendCaptcha fetches the token only when none is cached. It retries with a fresh
 * token on codes 10001 or 11101 and keeps its retry count in shared state. checkCaptcha builds its
 * check request from the same cached token, and the remaining methods pass straight through to the
 * service.
 */
package com.quanetia.xindao.login

import android.text.TextUtils
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.login.LoginCheckCode
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.entity.login.LoginResp

class LoginRequester {

    /**
     * Counts retries after captcha error codes, and is reset to 0 on success, on a token failure
     * or after giving up.
     */
    private var recordSendCode = 0

    /**
     * Shared by sendCaptcha and checkCaptcha, and cleared whenever the captcha endpoint returns a
     * retry code.
     */
    private var accentToken: String? = null

    /**
     *  获取验证码
     */
    suspend fun sendCaptcha(
        service: UserLoginApi, phone: String, areaCode: String
    ): ResponseEntity<String> {
        var token = accentToken
        if (TextUtils.isEmpty(token)) {
            val tokenResp = service.getAccessToken()
            if (tokenResp.isSuccess()) {
                accentToken = tokenResp.data
                token = accentToken
            } else {
                recordSendCode = 0
                return tokenResp
            }
        }

        // the fourth and fifth parameters keep their default values
        val resp = service.sendCaptcha(
            token,
            phone,
            1,
            areaCode = areaCode
        )
        // 获取验证码错误码
        if (resp.code == 10001 || resp.code == 11101) {
            // The counter goes 0→1→2→3, so up to four sends happen before the message is replaced
            // and the error is returned.
            return if (recordSendCode == 3) {
                recordSendCode = 0
                accentToken = null
                resp.msg = "出错啦，请稍后重试"
                resp
            } else {
                recordSendCode++
                accentToken = null
                // Because the token was cleared, this recursive call fetches a new token before
                // resending.
                sendCaptcha(service, phone, areaCode)
            }
        } else {
            recordSendCode = 0
            return resp
        }
    }

    /**
     * 检查验证码
     */
    suspend fun checkCaptcha(
        service: UserLoginApi,
        captcha: String,
        areaCode: String,
        mobile: String,
        type: Int,
        openId: String? = null,
        thirdType: Int = 0
    ): ResponseEntity<LoginResp> {

        // If the token fetch fails, accentToken stays empty and is still passed into the request.
        if (TextUtils.isEmpty(accentToken)) {
            val tokenResp = service.getAccessToken()
            if (tokenResp.isSuccess()) {
                accentToken = tokenResp.data
            }
        }
        val code = LoginCheckCode(
            captcha,
            areaCode,
            type,
            openId,
            mobile,
            accentToken,
            thirdType
        )
        return service.checkAndLogin(code)
    }

    suspend fun submitLoginInfo(service: UserLoginApi, info: LoginInfo) =
        service.fillUserInfo(info)

    suspend fun requestLogin(service: UserLoginApi, openId: String, type: Int) =
        service.checkThirdLoginBind(openId, type)

    /**
     * Sends a type-2 captcha with the caller's token instead of the cached one, and does not
     * retry.
     */
    suspend fun thirdPartyLogin(
        service: UserLoginApi,
        thirdLoginToken: String?,
        phone: String,
        areaCode: String,
        openId: String?,
        thirdType: Int
    ) = service.sendCaptcha(thirdLoginToken, phone, 2, openId, thirdType, areaCode)

    suspend fun checkNickname(service: UserLoginApi, nickname: String) =
        service.checkNickname(nickname)

}
