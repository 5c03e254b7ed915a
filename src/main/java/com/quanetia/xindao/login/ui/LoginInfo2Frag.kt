/*
 * Second profile step: it shows the nickname and island name, lets the user open an edit overlay
 * for either one, checks the nickname and submits step 2. setupData fills the fields from the view
 * model, falls back to UserManager's current user for the island name, and subscribes to user-info
 * updates that overwrite both fields. setupListeners wires the join, island-name and nickname
 * clicks, then attaches the preview controller to the background image. checkNickname turns the
 * view model's nickname state into a tip and the join button's enabled flag. getNickname supplies
 * the trimmed field text to every check and submit.
 */
package com.quanetia.xindao.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.show
import com.quanetia.cookielib.subscribe
import com.quanetia.xindao.login.LoginViewModel
import com.quanetia.xindao.login.R
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserManager
import kotlinx.android.synthetic.main.mdr_login_frag_info2.*
import org.kodein.di.instance

class LoginInfo2Frag : BaseViewFragment() {

    /**
     * Injected through Kodein; this screen reads nickname, islandName and nickname state from it
     * and submits step 2 through it.
     */
    private val viewModel: LoginViewModel by instance()

    // 预览页Controller
    private val controller by lazy {
        (ARouter.getInstance().build("/imagery/preview_login").navigation() as ViewControllerProvider)
            .createController(this)
    }

    override fun getLayoutId(): Int = R.layout.mdr_login_frag_info2

    override fun setupData(view: View, savedInstanceState: Bundle?) {
        super.setupData(view, savedInstanceState)
        // ViewModel中已保存昵称时，填入该昵称
        viewModel.nickname?.let {
            // A nickname saved in the view model is shown first, and a later user-info emission
            // can still replace it.
            et_nickname?.text = it
        }
        // 如果ViewModel中没有保存岛名，则将从UserManager中获取岛名
        val islandName = if (viewModel.islandName.isNullOrEmpty()) {
            UserManager.currentUser()?.islandName
        } else {
            viewModel.islandName
        }
        // If both sources are null, the label keeps its layout text.
        islandName?.let {
            tv_island_name?.text = it + "岛"
        }
        // 监听用户信息更新
        subscribe(UserManager.userInfo()) {
            it?.islandName?.let { islandName ->
                tv_island_name?.text = "${islandName}岛"
            }
            // 如果接收到的用户信息中有昵称，则填入该昵称
            it?.nickName?.let { nickname ->
                et_nickname?.text = nickname
                // 重新检查昵称
                checkNickname(nickname)
            }
        }
    }

    override fun setupListeners(view: View, savedInstanceState: Bundle?) {
        super.setupListeners(view, savedInstanceState)
        // 点击加入，昵称校验通过后提交
        btn_join.setOnClickListener {
            // getNickname is read again inside the callback, so the submitted name is the field
            // text when verification returns; a failed check runs checkNickname to show why and
            // disable the button.
            viewModel.verifyNickname(getNickname(), SafeTask(this) { passed ->
                if (passed) {
                    viewModel.submitInfo(2, nickname = getNickname())
                } else {
                    checkNickname(getNickname())
                }
            })
            // Logged on every click, whatever the verification result.
            EventTracker.onEvent("DDSX0009")
        }
        // 点击弹出修改岛名
        tv_island_name.setOnClickListener {
            val fragment = (ARouter.getInstance().build("/mine/modify_island").navigation() as FragmentProvider)
                .create(parentOwner()) {
                    // Same precedence as in setupData: a non-empty view-model name wins, and
                    // otherwise the current user's name is used, e.g. "" falls back to the user's
                    // name.
                    putString("extras_arg", if (viewModel.islandName.isNullOrEmpty()) {
                        UserManager.currentUser()?.islandName
                    } else {
                        viewModel.islandName
                    })
                } as Fragment? ?: return@setOnClickListener
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
            // Uses add rather than replace, so each tap stacks a new overlay in fl_modify_cover,
            // tagged with its class name.
            transaction.add(R.id.fl_modify_cover, fragment, fragment::class.java.name)
            transaction.commit()
            EventTracker.onEvent("DDSX0008")
        }
        // 点击弹出修改昵称dialog
        et_nickname.setOnClickListener {
            val fragment = (ARouter.getInstance().build("/mine/modify_nickname").navigation() as FragmentProvider)
                .create(parentOwner()) {
                    putString("extras_arg", getNickname())
                } as Fragment? ?: return@setOnClickListener
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
            transaction.add(R.id.fl_modify_cover, fragment, fragment::class.java.name)
            transaction.commit()
            EventTracker.onEvent("DDSX0007")
        }
        // 开始绘制预览页
        controller.attachTo(iv_imagery_background)
        EventTracker.onEvent("DDSX0002")
    }

    override fun isLazyLoadEnabled(): Boolean = false

    // 校验昵称是否有效
    private fun checkNickname(name: String) {
        // The button is enabled only for the null and true states: an empty name shows the
        // nick_null tip, false shows nick_have, and true shows nick_ok.
        var isValid = false
        if (TextUtils.isEmpty(name)) {
            tv_tips.show()
            tv_tips.setText(R.string.mdr_login_nick_null)
            EventTracker.onEvent("DDSX0003")
        } else {
            when (viewModel.getNicknameState(name)) {
                null -> {
                    tv_tips.hide()
                    isValid = true
                }
                false -> {
                    tv_tips.show()
                    tv_tips.setText(R.string.mdr_login_nick_have)
                }
                true -> {
                    tv_tips.show()
                    tv_tips.setText(R.string.mdr_login_nick_ok)
                    isValid = true
                }
            }
        }
        btn_join.isEnabled = isValid
    }

    // 获取昵称
    private fun getNickname(): String =
        et_nickname?.text?.toString()?.trim() ?: ""
}
