/*
 * Shows one follow list at a time in fl_list. Each of the three tabs replaces it with a new
 * FollowUserListFrag for that tab's category. At start, the category comes from the "extras_arg"
 * pageType (default 1) through followValue, falling back to the first entry of followTypeList.
 */
package com.quanetia.xindao.follow.list

import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.follow.R

/**
 * 关注列表（/follow/main）：我关注的、关注我的、岛友三类（[followTypeList]），打开时在 "extras_arg" 的 pageType 上，缺省为第一类。
 */
@Route(path = "/follow/main")
class FollowUserActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_follow_act_main

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        val tabs = listOf(R.id.tab_follow, R.id.tab_fans, R.id.tab_friend)
        // The tab order has to match followTypeList, because a tab's index picks the entry.
        tabs.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { show(followTypeList[index]) }
        }
        show(followValue(intent.getIntExtra("extras_arg", 1)) ?: followTypeList[0])
    }

    private fun show(item: FollowListItem) {
        // The fragment is replaced each time, so tapping the tab already shown still builds a new
        // fragment that loads its list again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_list, FollowUserListFrag().apply { arguments = bundleOf("extras_arg" to item.value()) })
            .commit()
    }
}
