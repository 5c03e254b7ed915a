package com.quanetia.xindao.userhome

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 用户主页: whose it is comes as "extras_arg" (ChatRouter.openChat); shows their name, the imagery
 * header (HeaderImageryVC), their paintings (UserPaintVC) and the imagery they wear (UserWearFrag).
 */
@Route(path = "/user_home/main")
class UserHomeAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_user_home_act_main

    private val viewModel by lazy { getViewModel(UserHomeVM::class.java) }

    fun findCachedViewById(id: Int): View = findViewById(id)

    override fun initView() {
        viewModel.uuid = intent.getStringExtra("extras_arg")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        HeaderImageryVC().attach(findViewById(R.id.fl_header), viewModel)
        viewModel.uuid?.let { UserPaintVC(this, it).attachTo(findViewById<FrameLayout>(R.id.fl_paint)) }
        if (supportFragmentManager.findFragmentById(R.id.fl_wear) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_wear, UserWearFactory()).commit()
        }
    }

    override fun initData() {
        observe(viewModel.userInfo) {
            findViewById<TextView>(R.id.tv_name).text = it.nickName
        }
        viewModel.fetchUser()
    }
}
