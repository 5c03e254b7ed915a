/*
 * Screen registered at the router path "/user/modify" that shows the user-info editing layout,
 * adds the user and login modules to the base DI bindings, and routes back presses through a
 * confirmation dialog.
 */
package com.quanetia.xindao.ui.user

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.R
import com.quanetia.xindao.base.dialog.ConfirmDialog
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.login.loginModule
import org.kodein.di.DI

@Route(path = "/user/modify")
class ModifyUserInfoAct : BaseActivity() {

    override val layoutId: Int = R.layout.act_userinfo_modify

    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)
        builder.import(userModule)
        builder.import(loginModule)
    }

    // Ask for confirmation before leaving with unsaved changes
    override fun onBackPressed() {
        // The default back handling runs only inside onConfirm, so the screen stays open unless
        // the user confirms.
        ConfirmDialog(this, R.string.mdr_umodify_notsave, R.string.mdr_umodify_exit, onConfirm = {
            super.onBackPressed()
        }).show()
    }

}
