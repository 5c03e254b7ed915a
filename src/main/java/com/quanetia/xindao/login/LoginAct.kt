/*
 * Runs phone and captcha login through a LoginViewModel taken from a DI that extends the app
 * container with loginModule. The result step drives the login button, while loginSuccess or a
 * fillSuccessEvent of 2 opens the home page and finishes this activity.
 */
package com.quanetia.xindao.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.storage.getAppValue
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.login.ui.PrivacyConfirmDialog
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * 登录页：手机号验证码登录；首次登录时接着完善信息（LoginInfoFrag -> LoginInfo2Frag），然后进入首页。
 * 隐私政策未同意时先弹出 PrivacyConfirmDialog。
 */
@Route(path = "/login/login")
class LoginAct : BaseActivity() {

    /**
     * DI.lazy builds the container on first use, which here is when viewModel is first resolved.
     */
    override val di: DI by DI.lazy {
        extend(getAppKodein())
        import(loginModule)
    }

    private val viewModel: LoginViewModel by instance()

    override val layoutId: Int
        get() = R.layout.mdr_login_act

    override fun initView() {
        super.initView()
        // Only the first value of the background pair is used, as a drawable resource id.
        findViewById<View>(R.id.login_root).setBackgroundResource(viewModel.getBackground().first)
        val phone = findViewById<EditText>(R.id.et_phone)
        val captcha = findViewById<EditText>(R.id.et_captcha)
        val login = findViewById<Button>(R.id.btn_login)
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            viewModel.sendCaptcha(phone.text.trim().toString())
        }
        login.setOnClickListener {
            // The phone comes from viewModel.getPhone(), not from the field, so edits to the field
            // after sending do not reach this check.
            viewModel.checkCaptcha(captcha.text.trim().toString(), viewModel.getPhone())
        }
        viewModel.result.observe(this) {
            when (it) {
                // Only this step enables login; any step other than the two listed clears the
                // login data and disables the button.
                LoginStep.SEND_CAPTCHA -> login.isEnabled = true
                LoginStep.MISSING_INFORMATION -> showInfoSteps()
                else -> {
                    viewModel.resetLoginBean()
                    login.isEnabled = false
                }
            }
        }
        // debugCode fills the captcha field directly.
        viewModel.debugCode.observe(this) { captcha.setText(it) }
        viewModel.checkCaptchaError.observe(this) { ToastUtils.showText(it) }
        viewModel.loginSuccess.observe(this) { toHome() }
        // 2: the nickname step, the last one of the profile
        viewModel.fillSuccessEvent.observe(this) { if (it == 2) toHome() }
    }

    override fun initData() {
        super.initData()
        // The dialog shows until privacy_has_agree is stored as true; a missing value counts as
        // not agreed.
        if (!getAppValue("privacy_has_agree", false)) {
            showDialog(PrivacyConfirmDialog())
        }
    }

    private fun showInfoSteps() {
        findViewById<View>(R.id.fl_info).visibility = View.VISIBLE
        // The profile steps run in their own navigation graph inside fl_info, which is made
        // visible first.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_info, NavHostFragment.create(R.xml.mdr_login_nav_info))
            .commit()
    }

    private fun toHome() {
        ARouter.getInstance().build("/home/main").navigation(this)
        // finish takes login off the back stack, so pressing back from home does not return here.
        finish()
    }
}
