/*
 * Shows a mood's detail and its comments. initData takes the mood id and the comment id from the
 * intent, gives them to MoodDetailViewModel and starts the detail and comment loads. The observers
 * set up in initView redraw the header text, the comment list and the scroll position from the
 * view model's stores. A comment tap opens the reply dialog, and a like icon goes to likeComment.
 */
package com.quanetia.xindao.sea.detail

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.sea.R
import com.quanetia.xindao.sea.detail.dialog.ReplyDialog
import com.ruffian.library.widget.RTextView

/**
 * 心情详情 (route /sea/moodDetail): the mood (extras_arg its id), its comments, scrolled to the
 * comment under extras_data, and the comment box; a comment opens the reply to it.
 */
@Route(path = "/sea/moodDetail")
class MoodDetailAct : BaseActivity() {

    /** The comment the page was opened for (extras_data). */
    class MoodDetailHolder {
        var commentId: String? = null
    }

    val viewModel by lazy { getViewModel(MoodDetailViewModel::class.java) }

    private val holder by lazy(MoodDetailStateFactory)

    private val adapter by lazy(MoodDetailViewModelFactory)

    private val replyDialog by lazy { ReplyDialog(this, CommentTextSetter(this), CommentSubmitter(this)) }

    override val layoutId: Int
        get() = R.layout.mdr_sea_act_mood_detail

    override fun initView() {
        val rvComment = findViewById<RecyclerView>(R.id.rv_comment)
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.adapter = adapter
        // A tap replies to that row's comment; a position with no item does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItemOrNull(position)?.let { replyDialog.showReplyTo(it) }
        }
        adapter.addChildClickViewIds(R.id.iv_like)
        // The item may be null for a position without one, and it is passed on unchanged.
        adapter.setOnItemChildClickListener { _, _, position -> viewModel.likeComment(adapter.getItemOrNull(position)) }
        findViewById<RTextView>(R.id.tv_mood_comment).bindClick {
            // Before the detail has loaded, the dialog gets an empty name; it also gets the box's
            // current text.
            replyDialog.showWithName(viewModel.moodDetail.value?.userName ?: "", findViewById<RTextView>(R.id.tv_mood_comment).text)
        }
        findViewById<TextView>(R.id.tv_challenge).bindClick(ChallengeClickListener(this))
        findViewById<TextView>(R.id.tv_album).bindClick(AlbumClickListener(this))
        findViewById<TextView>(R.id.tv_course).bindClick(CourseClickListener(this))
        findViewById<TextView>(R.id.tv_course_row).bindClick(CourseRowClickListener(this))
        observe(viewModel.moodDetail) {
            findViewById<TextView>(R.id.tv_user_name).text = it?.userName
            findViewById<TextView>(R.id.tv_content).text = it?.content
            findViewById<TextView>(R.id.tv_reply_count).text = it?.replyCounter
        }
        observe(viewModel.commentList) { adapter.setList(it) }
        // The event's value is not read: every row is redrawn from the adapter's current items.
        observe(viewModel.commentClick) { adapter.notifyDataSetChanged() }
        // Positions count comments only, so header rows are added: comment 3 under two headers
        // scrolls to row 5.
        observe(viewModel.scrollToPosition) { it?.let { rvComment.scrollToPosition(it.first + adapter.headerLayoutCount) } }
    }

    override fun initData() {
        // Without a mood id, no detail or comment request is made.
        val moodId = intent.getStringExtra("extras_arg") ?: return
        holder.commentId = intent.getStringExtra("extras_data")
        viewModel.setMoodId(moodId)
        viewModel.getDetail()
        viewModel.loadCommentList(holder.commentId)
    }
}
