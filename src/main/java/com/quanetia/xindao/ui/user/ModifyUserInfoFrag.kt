/*
 * Lets the signed-in user edit avatar, nickname, sex and birthday, then sends them together as one
 * UserInfoBean through UserViewModel. initData fills the form from getUserInfo and subscribes to
 * the nickname-check and save results, while initView wires the clicks and the nickname watcher.
 * Nickname edits are debounced: each change cancels the pending checkTask and reposts it, and only
 * when it runs is LoginViewModel.verifyNickname asked. verifyBtn recomputes the tip and the finish
 * button's enabled state right after typing and again whenever a check result arrives.
 */
package com.quanetia.xindao.ui.user

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quanetia.cookielib.observe as observeData
import com.quanetia.cookielib.observe as subscribeData
import com.quanetia.util.ToastUtils
import com.quanetia.util.ui.DimenUtil
import com.quanetia.xindao.R
import com.quanetia.xindao.base.ui.frag.BaseFrag
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.login.LoginViewModel
import com.quanetia.xindao.login.dialog.TimeDialog
import com.quanetia.xindao.route.image.ImageRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.ruffian.library.widget.REditText
import de.hdodenhof.circleimageview.CircleImageView
import util.log.Logger

class ModifyUserInfoFrag : BaseFrag() {

    companion object {

        // Delay before the typed nickname is checked, in milliseconds
        private const val CHECK_TIME = 2400L
    }

    private val userViewModel by viewModel<UserViewModel>()

    private val loginViewModel by viewModel<LoginViewModel>()

    /**
     * Snapshot taken in initData; its nickName marks the unchanged name that needs no check, and
     * its headImg and birthday act as fallbacks.
     */
    private var mUserInfo: UserInfoBean? = null

    /**
     * Built on the first birthday click and reused afterwards, so its starting birthday is
     * whatever mUserInfo held at that moment.
     */
    private var timeDialog: TimeDialog? = null

    /**
     * Path of a newly picked image; it stays null until onActivityResult receives one, and then
     * the stored headImg is sent instead.
     */
    private var mUserAvatar: String? = null

    /**
     * Built once so the very same Runnable is posted and removed; removeCallbacks matches by
     * instance, so a new lambda each time would leave older checks pending.
     */
    private val checkTask by lazy {
        Runnable {
            Logger.debug("\u51c6\u5907\u6821\u9a8c\u6635\u79f0\u662f\u5426\u53ef\u7528")
            val nickname = getNickEditText()
            // A blank name after trimming only sets the empty-name tip and makes no server check.
            if (TextUtils.isEmpty(nickname)) {
                findViewById<TextView>(R.id.tv_modify_tip).setText(R.string.mdr_umodify_nickname_null)
                return@Runnable
            }
            // The answer arrives through loginViewModel.verifyNickname, which initData observes.
            if (!TextUtils.equals(nickname, mUserInfo?.nickName)) {
                loginViewModel.verifyNickname(nickname, null)
            } else {
                findViewById<TextView>(R.id.tv_modify_tip).text = ""
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_userinfo_modify

    override fun initData(view: View) {
        mUserInfo = getUserInfo()
        mUserInfo?.let {
            findViewById<CircleImageView>(R.id.civ_user_avatar).loadImageFull(it.headImg, circle = true)
            findViewById<REditText>(R.id.et_modify_nickname).setText(it.nickName ?: "")
            // Puts the caret after the existing name, or at 0 when there is none.
            findViewById<REditText>(R.id.et_modify_nickname).setSelection(it.nickName?.length ?: 0)
            val sex = it.sex.toString()
            val isCheck = findViewById<RadioGroup>(R.id.rg_sex).checkedRadioButtonId
            Logger.debug("sex: $sex isCheck: $isCheck")
            // Sex 1 checks male and any other value female; a null sex leaves the group as the
            // layout set it.
            it.sex?.let { sex ->
                findViewById<RadioGroup>(R.id.rg_sex).check(
                    if (sex.toInt() == 1) R.id.rb_user_male else R.id.rb_user_female
                )
            }
            // The button text doubles as the birthday value that the finish click sends.
            findViewById<Button>(R.id.btn_age).text = it.birthday ?: ""
        }

        // The emitted value is not used; verifyBtn reads the state again through getNicknameState.
        observeData(this, loginViewModel.verifyNickname) { verifyBtn() }

        subscribeData(this, userViewModel.modifySuccess) { flag ->
            if (flag) {
                ToastUtils.showResource(R.string.mdr_umodify_success)
                mActivity.finish()
            }
        }
    }

    override fun initView(view: View) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            mActivity.onBackPressed()
        }

        /**
         * 头像点击
         */
        findViewById<CircleImageView>(R.id.civ_user_avatar).setOnClickListener {
            changeAvatar()
        }
        /**
         * 更改出生日期
         */
        findViewById<Button>(R.id.btn_age).setOnClickListener {
            if (timeDialog == null) {
                timeDialog = TimeDialog(requireContext(), mUserInfo?.birthday)
                // The chosen string goes straight into the button, which is where the finish click
                // reads the birthday.
                timeDialog?.setCallback { age -> findViewById<Button>(R.id.btn_age).text = age }
            }
            timeDialog?.show()
        }

        findViewById<REditText>(R.id.et_modify_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                Logger.debug("\u7528\u6237\u4fee\u6539\u4e86\u6635\u79f0")
                // Debounce, for example: edits at 0 ms and 1000 ms cancel the first post, so the
                // check runs once at 3400 ms.
                cancelCheckTask()
                findViewById<REditText>(R.id.et_modify_nickname).postDelayed(checkTask, CHECK_TIME)
                // Runs at once so the tip and button match the current text before any server
                // answer.
                verifyBtn()
            }
        })

        findViewById<Button>(R.id.btn_modify_finish).setOnClickListener {
            val birthday = findViewById<Button>(R.id.btn_age).text.toString()
            // A newly picked avatar takes priority over the stored one.
            val headImg = mUserAvatar ?: mUserInfo?.headImg
            // Female checked sends 2 and anything else sends 1, the reverse of the mapping used in
            // initData.
            val sex = if (findViewById<RadioButton>(R.id.rb_user_female).isChecked) 2 else 1
            val nickName = getNickEditText()
            val modifyUserInfo =
                UserInfoBean(birthday = birthday, headImg = headImg, nickName = nickName, sex = sex)
            userViewModel.modifyUserInfo(modifyUserInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked image replaces the shown avatar
        if (requestCode == ImageRouter.REQUEST_UPLOAD_IMG && resultCode == Activity.RESULT_OK) {
            // A null extra leaves the previous avatar and mUserAvatar unchanged.
            val avatar = data?.getStringExtra("picker_result")
            if (avatar != null) {
                mUserAvatar = avatar
                findViewById<CircleImageView>(R.id.civ_user_avatar).loadImageFull(avatar, circle = true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending check so it cannot run after the view is gone.
        cancelCheckTask()
    }

    private fun changeAvatar() {

        // The pick returns through onActivityResult with REQUEST_UPLOAD_IMG.
        ImageRouter.openUploadImgAct(this)
    }

    private fun getNickEditText(): String {
        // Trimmed, so surrounding spaces neither count as a change nor get sent.
        return findViewById<REditText>(R.id.et_modify_nickname).text.toString().trim()
    }

    /**
     * The result is the tip text and colour plus the finish button's enabled state, which starts
     * as allowed and is cleared by each failing branch.
     */
    private fun verifyBtn() {
        val nickname = getNickEditText()
        var checkSuccess = true
        val result: Boolean?
        when {
            TextUtils.isEmpty(nickname) -> {
                findViewById<TextView>(R.id.tv_modify_tip).setText(R.string.mdr_umodify_nickname_null)
                findViewById<TextView>(R.id.tv_modify_tip).setTextColor(
                    DimenUtil.getColor(
                        R.color
                            .color_FF3737
                    )
                )
                checkSuccess = false
            }
            else -> {
                val available = loginViewModel.getNicknameState(nickname)
                // The current nickname needs no availability result
                val unchanged = nickname == mUserInfo?.nickName
                // Example: with stored name a, typing b before any check result gives null, so the
                // tip clears and the button stays disabled until verifyNickname reports; typing a
                // again gives null with unchanged true, which enables it.
                result = if (unchanged) null else available
                if (result == null) {
                    findViewById<TextView>(R.id.tv_modify_tip).text = ""
                    checkSuccess = unchanged
                } else {
                    if (result) {
                        findViewById<TextView>(R.id.tv_modify_tip).setText(R.string.mdr_umodify_nickname_ok)
                        findViewById<TextView>(R.id.tv_modify_tip).setTextColor(
                            DimenUtil.getColor(
                                R
                                    .color.color_6F8FBE
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_modify_tip).setText(R.string.mdr_umodify_nickname_have)
                        findViewById<TextView>(R.id.tv_modify_tip).setTextColor(
                            DimenUtil.getColor(
                                R
                                    .color.color_FF3737
                            )
                        )
                        // A taken name disables submitting.
                        checkSuccess = false
                    }
                }
            }
        }

        findViewById<Button>(R.id.btn_modify_finish).isEnabled = checkSuccess
    }

    private fun cancelCheckTask() {
        // Does nothing when no check is pending.
        findViewById<REditText>(R.id.et_modify_nickname).removeCallbacks(checkTask)
    }
}
