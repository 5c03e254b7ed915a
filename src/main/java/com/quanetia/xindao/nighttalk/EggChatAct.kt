/*
 * Runs a night talk's chat screen. initView puts ChatListFrag into the message frame and sends the
 * typed question through NightTalkVM. observeViewModel clears the box when sendSuccess fires.
 * initData loads the talk named by extras_arg, or finishes the activity when that extra is
 * missing.
 */
package com.quanetia.xindao.nighttalk

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.getVM
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import kotlinx.android.synthetic.main.mdr_nighttalk_act_chat.*

/**
 * 深夜谈: the talk "extras_arg" (its activityId); its questions and answers ([ChatListFrag]) and
 * the box to ask the eggs.
 */
@Route(path = "/nightTalk/chat")
class EggChatAct : BaseActivity() {

    private val viewModel by lazy { getVM(this, NightTalkVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_act_chat

    override fun initView() {
        // After the activity is recreated, the fragment manager restores the list fragment, so a
        // new one is added only when none is there; commitNow makes it present at once.
        if (supportFragmentManager.findFragmentById(R.id.fl_messages) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_messages, ChatListFrag()).commitNow()
        }
        tv_send.onClick { viewModel.postQuestion(et_question.text.toString()) }
    }

    override fun observeViewModel() {
        observe(viewModel.sendSuccess) { et_question.setText("") }
    }

    override fun initData() {
        viewModel.loadTalkDetail(intent.getStringExtra("extras_arg") ?: return finish())
    }
}
