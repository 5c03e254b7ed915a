/*
 * First profile step: gender choice and a birthday picked from a date dialog. Confirm submits step
 * 1 with sex and birthday. When fillSuccessEvent emits 1, it moves to LoginInfo2Frag. Gender is
 * preset from the view model, and the confirm button and birthday label are set from the saved
 * birthday.
 */
package com.quanetia.xindao.login.ui

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.subscribe
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.login.dialog.TimeDialog as LoadingDialog
import com.quanetia.xindao.login.LoginViewModel
import com.quanetia.xindao.login.R
import com.quanetia.xindao.navigator.navigate
import kotlinx.android.synthetic.main.mdr_login_frag_info.*
import org.kodein.di.instance

/**
 * 完善基本信息页：展示性别选择和生日选择
 */
class LoginInfoFrag : BaseViewFragment() {

    private val viewModel: LoginViewModel by instance()

    /**
     * Created on first use, which is the callback setup in setupListeners, so the fragment must be
     * attached to an activity by then.
     */
    private val loadingDialog by lazy {
        LoadingDialog(super.requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.mdr_login_frag_info
    }

    override fun setupData(view: View, savedInstanceState: Bundle?) {
        super.setupData(view, savedInstanceState)
        subscribe(viewModel.fillSuccessEvent) {
            // Only value 1 navigates; any other emitted value is ignored here.
            if (it == 1) {
                navigate(R.id.mdr_login_logininfofrag, R.id.logininfofrag_to_logininfo2frag)
            }
        }
        if (viewModel.isMale()) {
            // One radio button is always checked, so gender falls to female when isMale is false.
            rg.check(R.id.rb_male)
        } else {
            rg.check(R.id.rb_female)
        }
    }

    override fun setupListeners(view: View, savedInstanceState: Bundle?) {
        super.setupListeners(view, savedInstanceState)
        // 展示选择的日期
        loadingDialog.setOnDateSelected {
            // An empty selection disables confirm and shows the placeholder label.
            btn_confirm.isEnabled = it.isNotEmpty()
            btn_time.text = it.ifEmpty { "请输入生日" }
        }
        // 点击确定
        btn_confirm.setOnClickListener {
            // The label text itself is what gets submitted as the birthday.
            val birthday = btn_time.text
            if (birthday.isNullOrEmpty()) {
                ToastUtil.show("生日不能为空")
                return@setOnClickListener
            }
            // rb_male maps to 1 and any other checked id maps to 2.
            val gender = if (rg.checkedRadioButtonId == R.id.rb_male) 1 else 2
            viewModel.submitInfo(1, sex = gender, birthDay = birthday.toString())
        }
        // 点击出现时间选择器
        btn_time.setOnClickListener {
            loadingDialog.show()
        }
        // 默认选择的时间
        btn_confirm.isEnabled = viewModel.getBirthday().isNotEmpty()
        btn_time.text = viewModel.getBirthday().ifEmpty { "请输入生日" }
    }

    override fun isLazyLoadEnabled(): Boolean = false

}
