/*
 * Edits the island name: the field starts with the "extras_arg" text, and confirming a non-blank
 * trimmed name stores it on the current user info, which pages observing it pick up, and then
 * removes the fragment. Blank input only shows a tip and keeps the page open.
 */
package com.quanetia.xindao.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.route.util.updateUserInfo
import com.quanetia.xindao.route.util.userInfo

/**
 * 修改岛名：编辑框预填 extras_arg，确认后写入当前用户信息（观察用户信息的页面随之更新），然后移除自身。
 */
class ModifyIslandFrag : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.mdr_mine_frag_modify

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val edit = view.findViewById<EditText>(R.id.et_modify)
        edit.setText(arguments?.getString("extras_arg"))
        view.findViewById<View>(R.id.btn_modify_confirm).setOnClickListener {
            // Trimmed, so "  Moon  " is saved as "Moon" and spaces alone count as empty.
            val name = edit.text.trim().toString()
            if (name.isEmpty()) {
                view.findViewById<TextView>(R.id.tv_modify_tips).setText(R.string.mdr_mine_island_null)
                return@setOnClickListener
            }
            // With no user info nothing is saved, yet the page still closes below.
            userInfo?.let {
                it.islandName = name
                updateUserInfo(it)
            }
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    class Provider : SimpleFragmentProvider<ModifyIslandFrag>(ModifyIslandFrag::class.java)
}
