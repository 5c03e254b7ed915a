/*
 * Lists the user's letter friends from Write2FriendVM and turns each row's action into either a
 * follow-back or a route into the letter writing flow. initData observes viewModel.list before
 * calling reload(true), so the first result already has an observer, and each emitted list
 * replaces the adapter's rows wholesale through setList. The worries mailbox entry is hidden only
 * when extras_data is exactly 1; a missing extra reads as 0 and shows it.
 */
package com.quanetia.xindao.letter.prepublish

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.letter.LetterFriend
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.Write2FriendVM
import com.quanetia.xindao.route.path.LetterPath

/**
 * 写信: choose the island friend to write to (LetterPath.openPrePublish: extras_arg the page,
 * extras_data 1 when the worries mailbox is not offered). A friend who only follows me can be
 * followed back here; then letters can go both ways.
 */
@Route(path = "/letter/prePublish")
class PreLetterPublishAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(Write2FriendVM::class.java) }

    private val adapter = object : BaseQuickAdapter<LetterFriend, BaseViewHolder>(R.layout.mdr_letter_item_friend) {
        override fun convert(holder: BaseViewHolder, item: LetterFriend) {
            // A hint row carries only its text.
            holder.setGone(R.id.iv_friend_avatar, item.emptyList)
            holder.setGone(R.id.tv_friend_action, item.emptyList)
            holder.setText(R.id.tv_friend_name, if (item.emptyList) item.contentDesc else item.nickName)
            if (!item.emptyList) {
                holder.getView<ImageView>(R.id.iv_friend_avatar).loadAvatar(item.headImg)
                // The label uses the same test as the click handler below: onlyBeFollowed true
                // with followed 0 gives 回关, while followed 1, or onlyBeFollowed false, gives 写信.
                holder.setText(R.id.tv_friend_action, if (item.onlyBeFollowed && item.followed != 1) "回关" else "写信")
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_pre_publish

    override fun initView() {
        findViewById<View>(R.id.fl_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_worries_entry).apply {
            isVisible = intent.getIntExtra("extras_data", 0) != 1
            setOnClickListener { LetterPath.openWorriesHome(this@PreLetterPublishAct, null) }
        }
        adapter.addChildClickViewIds(R.id.tv_friend_action)
        adapter.setOnItemChildClickListener { _, _, position ->
            val friend = adapter.getItem(position)
            // A row without a uuid, such as a hint row, ignores the tap.
            val uuid = friend.uuid ?: return@setOnItemChildClickListener
            if (friend.onlyBeFollowed && friend.followed != 1) {
                // Nothing is opened here, and the row's label changes only if viewModel.list emits
                // a new list afterwards.
                viewModel.follow(uuid)
            } else {
                LetterPath.navigateRouter(this, uuid, type = 0, route = 2)
            }
        }
        findViewById<RecyclerView>(R.id.rv_friends).adapter = adapter
    }

    override fun initData() {
        observe(viewModel.list) {
            adapter.setList(it)
        }
        viewModel.reload(true)
    }
}
