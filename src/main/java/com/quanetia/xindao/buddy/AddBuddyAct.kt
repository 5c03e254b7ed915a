/*
 * Lists the buddies ApplyFriendVM offers and lets the user apply to each. The activity observes
 * viewModel.list into a quick adapter and starts the load in initData. Each row binds its apply
 * button from the item's status, and a tap sends applyFriend for that row's item.
 */
package com.quanetia.xindao.buddy

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.buddy.frag.ApplyFriendVM
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 挚友列表：可申请成为挚友的岛友（[ApplyFriendVM]），点击申请；申请后显示“已申请”。
 */
@Route(path = "/buddy/buddyList")
class AddBuddyAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(ApplyFriendVM::class.java) }

    private val adapter = object : BaseQuickAdapter<BuddyInfoBean, BaseViewHolder>(R.layout.mdr_buddy_item_friend) {
        override fun convert(holder: BaseViewHolder, item: BuddyInfoBean) {
            holder.setText(R.id.tv_name, item.nickName)
            holder.getView<TextView>(R.id.btn_apply).apply {
                // status 2: applied
                isEnabled = item.status != 2
                setText(if (item.status == 2) R.string.mdr_buddy_applied else R.string.mdr_buddy_apply)
                // Set again on every bind because rows are recycled, so the listener always
                // captures the item currently shown.
                setOnClickListener { viewModel.applyFriend(item) }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_buddy_act_list

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_friends).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        // Each emitted list replaces all rows.
        viewModel.list.observe(this) { adapter.setList(it) }
    }

    override fun initData() {
        super.initData()
        viewModel.initData()
    }
}
