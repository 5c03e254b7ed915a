/*
 * Drives the login flow: sending and checking captchas, third-party login by openId, nickname
 * availability checks and submitting profile details. Most operations read the shared mutable
 * `bean`, run a repository call through launchRequest, then update `bean` and publish the outcome
 * through events. `result` carries the next step, `loginSuccess` marks a finished login and
 * `fillSuccessEvent` follows an info submission. thirdLogin stores loginType and the third-party
 * profile on `bean`, and saveUserInfo and checkCaptcha later read them. captchaCode is set through
 * setCaptchaCode and survives resetLoginBean.
 */
package com.quanetia.xindao.login

import android.text.TextUtils
import androidx.collection.ArrayMap
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.login.LoginResp
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.SingleLiveEvent
import com.quanetia.xindao.route.router.FeatureStatisticsRouter
import com.quanetia.xindao.route.router.RouterService
import com.quanetia.xindao.route.util.isAppDebug
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.userFilledInfo
import com.quanetia.xindao.route.util.updateUserInfo
import timber.log.Timber

class LoginViewModel(
    private val repository: LoginRequester
) : LoginWeatherVM(), RouterService {

    /**
     * Login state shared by every request; resetLoginBean replaces it wholesale, keeping only
     * captchaCode.
     */
    private var bean: LoginBean = LoginBean()

    override val verifyNickname: BaseLiveEvent<String> by lazy { BaseLiveEvent<String>() }
    val result = SingleLiveEvent<LoginStep>()
    /**
     * handleLoginResp emits 1 to true when a login finishes with no missing information.
     */
    val loginSuccess = BaseLiveEvent<Pair<Int, Boolean>>()
    val fillSuccessEvent = BaseLiveEvent<Int>()
    val checkCaptchaError by lazy { SingleLiveEvent<String>() }
    val debugCode by lazy { SingleLiveEvent<String>() }
    /**
     * Nickname availability cache where true means usable; filled by verifyNickname so a repeated
     * name skips the request.
     */
    private val nicknameMap by lazy { ArrayMap<String, Boolean>() }
    val infoStep = Store<Int>(0)

    /**
     * Returns captchaCode, the same value checkCaptcha sends as the area code.
     */
    fun getSessionToken(): String = bean.captchaCode

    fun getBirthday(): String = bean.loginInfo.birthday ?: ""

    val islandName: String?
        get() = bean.loginInfo.islandName

    val nickname: String?
        get() = bean.loginInfo.nickName

    fun getPhone(): String = bean.phone

    fun isMale(): Boolean = bean.loginInfo.isMale()

    /**
     * 保存登录信息
     *
     * @param resp 登录完成 [LoginResp]
     */
    private fun handleLoginResp(resp: LoginResp?) {
        // A null response ends here without emitting any event.
        resp ?: return
        bean.loginResp = resp
        // Checked in priority order: an unbound phone emits a step without saving user info,
        // missing info saves and then asks for details, otherwise it saves and signals success.
        if (resp.unboundPhoneNumber()) {
            result.value = LoginStep.UNBOUND_PHONE_NUMBER
        } else if (resp.missingInfo()) {
            saveUserInfo(resp)
            result.value = LoginStep.MISSING_INFORMATION
        } else {
            saveUserInfo(resp)
            loginSuccess.value = 1 to true
        }
    }

    private fun saveUserInfo(resp: LoginResp) {
        // Falls back from the response user to the third-party profile, then to an empty bean;
        // token and secret always come from the response.
        val userInfo = resp.userInfo ?: bean.userInfo ?: UserInfoBean()
        userInfo.token = resp.userToken
        userInfo.tokenSecret = resp.userSecret
        // Nickname and sex come from the third-party profile only when the response lacks them.
        if (userInfo.nickName.isNullOrEmpty()) {
            userInfo.nickName = bean.userInfo?.nickName
        }
        if (userInfo.sex == null) {
            userInfo.sex = bean.userInfo?.sex
        }
        if (!userInfo.islandName.isNullOrEmpty()) {
            bean.loginInfo.islandName = userInfo.islandName
        }

        // loginType 0, a phone login, uses reportDefault; 1 and 2 map to their platforms, and any
        // other positive value, such as 3 from qqLogin, is reported as QQ.
        if (bean.loginType > 0) {
            val platform = when (bean.loginType) {
                2 -> "新浪微博"
                1 -> "微信"
                else -> "QQ"
            }
            (ARouter.getInstance().build("/feature_statistics/router")
                .navigation() as FeatureStatisticsRouter)
                .report(userInfo.uuid, platform)
        } else {
            (ARouter.getInstance().build("/feature_statistics/router")
                .navigation() as FeatureStatisticsRouter)
                .reportDefault(userInfo.uuid)

        }

        updateUserInfo(userInfo)
        // Marks the profile as filled only when the response reports no missing information.
        userFilledInfo = !resp.missingInfo()
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    fun sendCaptcha(phone: String) {
        // An empty captchaKey means a plain captcha send, while a non-empty one sends the phone
        // together with the third-party token for binding.
        val thirdLoginAccessToken = bean.loginResp?.thirdLoginAccessToken
        val captchaKey = bean.captchaKey
        launchRequest(
            request = {
                if (captchaKey.isNullOrEmpty()) {
                    // bean.captchaCode is read when the request runs, not when sendCaptcha is
                    // called.
                    repository.sendCaptcha(loginService, phone, bean.captchaCode)
                } else {
                    repository.thirdPartyLogin(
                        loginService,
                        thirdLoginAccessToken,
                        phone,
                        bean.captchaCode,
                        captchaKey,
                        bean.loginType
                    )
                }
            },
            success = {
                if (isAppDebug && !it.isNullOrEmpty()) {
                    debugCode.value = it
                }
                Timber.d("发送验证码成功: $phone")
                saveLoginPhone(phone)
            }
        )
    }

    /**
     * 验证验证码
     *
     * @param captcha 验证码
     * @param phone 手机号码
     */
    fun checkCaptcha(captcha: String, phone: String) {
        // Values are captured now, so the request keeps them even if resetLoginBean replaces bean
        // before it runs.
        val captchaKey = bean.captchaKey
        val bindType = bean.loginType
        val captchaCode = bean.captchaCode
        launchRequest(
            request = {
                repository.checkCaptcha(
                    loginService,
                    captcha = captcha,
                    areaCode = captchaCode,
                    mobile = phone,
                    type = if (TextUtils.isEmpty(captchaKey)) {
                        // 直接输入号码的验证码
                        1
                    } else {
                        // 绑定手机号的验证码
                        2
                    },
                    openId = captchaKey,
                    thirdType = bindType
                )
            },
            success = {
                handleLoginResp(it)
                // 事件埋点
                when (bindType) {
                    // loginType is set by thirdLogin; a phone-only login (0) logs only the generic
                    // captcha event.
                    1 -> logEvent("DLZC0002") //微信登录
                    2 -> logEvent("DLZC0003") // 新浪登录
                    3 -> logEvent("DLZC0001")  // QQ登录
                }
                logEvent("DLZC0009") //验证码登录
            },
            error = { code, msg ->
                when (code) {
                    // These two codes get a fixed retry message, -1 shows nothing, and any other
                    // code shows the server message; the failure event is logged in every case.
                    10001, 11101 -> {
                        checkCaptchaError.value = "出错啦, 请重新获取验证码"
                    }
                    // 不处理
                    -1 -> {
                    }
                    else -> checkCaptchaError.value = msg
                }
                logEvent("DLZC00010")
            },
        )
    }

    /**
     * 保存手机号码
     *
     * @param phone 手机号码
     */
    private fun saveLoginPhone(phone: String) {
        // Records the phone only after the captcha request succeeds, then moves the UI to the
        // captcha step.
        bean.phone = phone
        result.value = LoginStep.SEND_CAPTCHA
    }

    /**
     * 第三方登录
     *
     * @param openId 微信 openId/qq openId...
     * @param type 渠道类型，定位为与哪个客户端绑定的登录
     * @param userInfo 用户信息
     */
    private fun thirdLogin(openId: String, type: Int, userInfo: UserInfoBean? = null) {
        // openId, type and profile are stored only on success, so a failed request leaves the
        // previous values in bean.
        launchRequest(
            request = {
                repository.requestLogin(loginService, openId, type)
            },
            success = {
                bean.openId = openId
                bean.loginType = type
                bean.userInfo = userInfo
                handleLoginResp(it)
            }
        )
    }

    /**
     * 微信登录
     */
    fun wechatLogin(openId: String, userInfo: UserInfoBean? = null) {
        thirdLogin(openId, 1, userInfo)
    }

    /**
     * 新浪微博登录
     */
    fun weiboLogin(openId: String, userInfo: UserInfoBean? = null) {
        thirdLogin(openId, 2, userInfo)
    }

    /**
     * QQ登录
     */
    fun qqLogin(openId: String, userInfo: UserInfoBean? = null) {
        thirdLogin(openId, 3, userInfo)
    }

    /**
     * 调用veritifyNickname方法输入昵称结束回调
     */
    private fun invokeCallback(task: SafeTask<Boolean>?, nickName: String, isUsed: Boolean) {
        // With a callback the result goes only to the callback; without one, the nickname alone is
        // published through the event, without the result.
        if (task != null) {
            task.dispatch(isUsed)
        } else {
            // 没有回调时通过事件通知
            verifyNickname.value = nickName
        }
    }

    /**
     * 通过[name]获取昵称[name]校验的缓存数据
     */
    override fun getNicknameState(name: String): Boolean? = nicknameMap[name]

    /**
     * 接口校验昵称校验[nickName]是否可用
     */
    override fun verifyNickname(nickName: String, callback: SafeTask<Boolean>?) {
        // On a cache hit the answer comes without a request; for example, a name earlier found
        // taken returns false at once.
        val cached = getNicknameState(nickName)
        if (cached == null) {
            launchRequest(
                request = { repository.checkNickname(loginService, nickName) },
                success = {
                    nicknameMap.put(nickName, it != 1)
                    invokeCallback(callback, nickName, it != 1)
                },
                showDialog = false
            )
        } else {
            invokeCallback(callback, nickName, cached)
        }
    }

    /**
     * 重置[bean]的值
     */
    fun resetLoginBean() {
        // Keeps captchaCode across the reset; every other field returns to the LoginBean defaults.
        val checkKey = bean.captchaCode
        bean = LoginBean().apply {
            captchaCode = checkKey
        }
    }

    fun setCaptchaCode(code: String) {
        bean.captchaCode = code
    }

    /**
     * 提交用户信息至服务器
     */
    fun submitInfo(
        type: Int, islandName: String? = null, nickname: String? = null, sex: Int? = null,
        birthDay: String? = null
    ) {
        // 岛名
        if (!islandName.isNullOrEmpty()) {
            // Only non-empty strings and a positive sex overwrite loginInfo, so null or 0 keeps
            // earlier values; sex = 0 leaves the previous sex.
            bean.loginInfo.islandName = islandName
        }
        // 昵称
        if (!nickname.isNullOrEmpty()) {
            bean.loginInfo.nickName = nickname
        }
        // 性别
        if ((sex ?: 0) > 0) {
            bean.loginInfo.sex = sex
        }
        // 生辰
        if (!birthDay.isNullOrEmpty()) {
            bean.loginInfo.birthday = birthDay
        }
        // Submits the whole accumulated loginInfo, not just this call's arguments.
        launchRequest({ repository.submitLoginInfo(loginService, bean.loginInfo) }, {
            // The stored userInfo is updated only after success, and only its sex and birthday.
            if ((sex ?: 0) > 0) {
                userInfo?.sex = sex
            }
            if (!birthDay.isNullOrEmpty()) {
                userInfo?.birthday = birthDay
            }
            // 提交信息结束
            fillSuccessEvent.postValue(type)
            // Only type 1 marks the profile as filled; other types just emit fillSuccessEvent.
            if (type == 1) {
                userFilledInfo = true
            }
        })
    }
}
