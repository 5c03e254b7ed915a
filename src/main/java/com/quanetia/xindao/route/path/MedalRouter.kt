package com.quanetia.xindao.route.path

import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.instance

/**
 * A medal's detail dialog (/medal/detail) over the top activity: the medal's id in
 * "extras_arg", whether it shows its jump button in "extras_style".
 */
object MedalRouter {
    const val detail = "/medal/detail"

    private val topAct by appKodein.instance<ActProvider>("top_act_provider")

    fun open(medalId: String?, jumpButton: Boolean) {
        val act = topAct.activity?.get() as? FragmentActivity ?: return
        detail.routeDialogFragment()?.create(act) {
            putString("extras_arg", medalId)
            putBoolean("extras_style", jumpButton)
        }?.show(act.supportFragmentManager, "medal_detail")
    }
}
