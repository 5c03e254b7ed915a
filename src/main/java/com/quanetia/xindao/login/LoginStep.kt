package com.quanetia.xindao.login

/**
 * Where a login attempt stands after a server reply (LoginViewModel.result).
 */
enum class LoginStep {
    // 验证码已发送
    SEND_CAPTCHA,
    // 第三方登录未绑定手机号
    UNBOUND_PHONE_NUMBER,
    // 首次登录，需完善信息
    MISSING_INFORMATION
}
