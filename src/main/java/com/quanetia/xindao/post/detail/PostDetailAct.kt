/*
 * Post detail screen. A single RecyclerView carries a header holding the post-content and
 * comment-order controllers, and its rows come from CommentVM's list; a bottom controller holds
 * the actions. Loading takes two steps: initData asks PostDetailVM for the post, and only in that
 * callback hands the built content to CommentVM and starts the comments. Row clicks become
 * CommentVM updates or small action objects, and every change to scrollToPosition runs
 * ScrollToCommentAction.
 */
package com.quanetia.xindao.post.detail

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 帖子详情 (route /post/detail): the post (extras_arg its id), the comment order switch, its
 * comments, and the bottom bar to like, collect, share and comment.
 */
@Route(path = "/post/detail")
class PostDetailAct : BaseActivity() {

    val viewModel by lazy { getViewModel(PostDetailVM::class.java) }

    private val commentVM by lazy { getViewModel(CommentVM::class.java) }

    private val adapter by lazy { NewStateFactory() }

    override val layoutId: Int
        get() = R.layout.mdr_post_act_detail

    fun viewModelOf() = commentVM

    fun adapterOf() = adapter

    /** The offshelf level a comment's report offers: 1 for an island admin, else the post's island's. */
    fun sourceTypeOf(): Int = if (getUserInfo()?.islandAdmin == 1) 1 else viewModel.content.island?.islandAdmin ?: 0

    override fun initView() {
        // Both header controllers attach to one vertical container, so the adapter receives a
        // single header view.
        val header = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        DetailContentVC(this).attachTo(header)
        CommentSwitchVC(this).attachTo(header)
        adapter.addHeaderView(header)
        findViewById<RecyclerView>(R.id.rv_commend).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        BottomCommentVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_bottom))
        // a comment opens the reply input on it (BottomCommentVC), its "all replies" link the reply list
        adapter.setOnItemClickListener { _, _, position -> commentVM.scrollToPosition.value = 1 to position }
        // Only these two child ids are reported to the child-click listener below.
        adapter.addChildClickViewIds(R.id.iv_like, R.id.tv_comment_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            val comment = adapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            // Any child click other than the like icon (that is, tv_comment_more) runs the scroll
            // action immediately with type 2, without going through scrollToPosition.
            if (view.id == R.id.iv_like) commentVM.likeComment(comment) else ScrollToCommentAction(this, position to 2)()
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            adapter.getItemOrNull(position)?.let { CommentClickHandler(this)(it) }
            // Returning true consumes the long press, so the row click does not also fire.
            true
        }
        // These clicks come from the replies inside a comment: type 2 likes that reply, and any
        // other type posts the parent comment at groupPos, paired with the reply, to replyComment.
        adapter.setItemClickListener { reply, groupPos, type ->
            if (type == 2) {
                commentVM.likeComment(reply)
            } else {
                adapter.getItemOrNull(groupPos)?.let { commentVM.replyComment.post(it to reply) }
            }
        }
        // Each new list from CommentVM replaces the adapter's data in full.
        observe(commentVM.list) { adapter.setList(it) }
        observe(commentVM.scrollToPosition) { ScrollToCommentAction(this, it).invoke() }
    }

    override fun initData() {
        // Without a post id, nothing loads.
        val postId = intent.getStringExtra("extras_arg") ?: return
        viewModel.loadPost(postId) {
            // dataInfo is assigned before initData runs, and both wait until the post request has
            // succeeded.
            commentVM.dataInfo = it
            commentVM.initData()
        }
    }
}
