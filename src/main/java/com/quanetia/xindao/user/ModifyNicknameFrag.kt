/*
 * Edits the nickname on the shared modify layout. Confirming trims the text, rejects blank input
 * with a tip, then asks the router to verify the name; only a passing answer stores it on the
 * current user info and removes the fragment, while a failing one shows the name-taken tip and
 * keeps the page open.
 */
package com.quanetia.xindao.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.router.RouterService
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.route.util.updateUserInfo
import com.quanetia.xindao.route.util.userInfo
import org.kodein.di.instance

/**
 * 修改昵称：编辑框预填 extras_arg；确认时经登录模块的 [RouterService] 校验昵称，可用则写入当前用户信息并移除自身。
 */
class ModifyNicknameFrag : BaseFragment() {

    private val router: RouterService by instance()

    override fun getLayoutId(): Int = R.layout.mdr_mine_frag_modify

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val edit = view.findViewById<EditText>(R.id.et_modify)
        val tips = view.findViewById<TextView>(R.id.tv_modify_tips)
        edit.setText(arguments?.getString("extras_arg"))
        view.findViewById<View>(R.id.btn_modify_confirm).setOnClickListener {
            val name = edit.text.trim().toString()
            if (name.isEmpty()) {
                tips.setText(R.string.mdr_mine_nickname_null)
                return@setOnClickListener
            }
            // The answer comes back later, so the name captured here is what gets saved even if
            // the field changes meanwhile.
            router.verifyNickname(name, SafeTask(this) { passed ->
                if (passed) {
                    userInfo?.let {
                        it.nickName = name
                        updateUserInfo(it)
                    }
                    // Runs even when there is no user info, so the page closes without saving.
                    parentFragmentManager.beginTransaction().remove(this).commit()
                } else {
                    tips.setText(R.string.mdr_mine_nickname_have)
                }
            })
        }
    }

    class Provider : SimpleFragmentProvider<ModifyNicknameFrag>(ModifyNicknameFrag::class.java)
}
