/*
 * Hosts the profile-editing screen reached by route /mine/modify, inflating its layout and
 * reporting page id 46. Its DI container imports the login router's module, resolved through
 * ARouter, and then userModule.
 */
package com.quanetia.xindao.user

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.bindClick
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.route.router.ILoginRouter
import com.quanetia.xindao.ui.user.userModule
import org.kodein.di.DI

@Route(path = "/mine/modify")
class ModifyMyInfoAct : BaseActivity() {

    override val layoutId: Int = R.layout.mdr_mine_act_modify

    override val pageId: Int
        get() = 46

    override fun initView() {
        super.initView()
        bindClick()
    }

    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)
        // The cast fails when /login/router is unregistered or yields no ILoginRouter, so the
        // login module must be present for this screen to open.
        val loginRouter = ARouter.getInstance().build("/login/router").navigation() as ILoginRouter
        builder.import(loginRouter.kodeinModule)
        // the profile form (ModifyUserInfoFrag) injects UserViewModel
        builder.import(userModule)
    }
}
