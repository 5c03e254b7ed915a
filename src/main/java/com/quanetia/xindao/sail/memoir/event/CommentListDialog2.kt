/*
 * Shows a dialog listing an event's comments and connects each row action of the comment adapter
 * to a view-model call. On view creation it adds a clickable footer, sets the adapter callbacks,
 * binds the reply input and then observes expanded comments. Likes, deletes and blocks go through
 * the comment list view model, and replies go through the reply view model. A successful reply
 * raises the reply counter on the event held by the activity-scoped sail view model, and reports
 * open a dialog built through a router path.
 */
package com.quanetia.xindao.sail.memoir.event

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels as shareViewModel
import androidx.fragment.app.viewModels as viewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.feature.base.dialog.ActionDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.sail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentListDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_event_comments

    /**
     * Scoped to the host activity, so the event and its reply counter are shared with other
     * fragments of that activity.
     */
    private val sailViewModel by shareViewModel<SailViewModel>()
    private val commentViewModel by viewModel<CommentListVM>()
    private val replyViewModel by viewModel<CommentReplyViewModel>()

    // 评论回复列表
    private val commentAdapter by lazy(LazyThreadSafetyMode.NONE) { CommentAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentAdapter.addFooterView(createFoldTipFooter())
        initListener()
        initInput()
        subscribe()
    }

    /**
     * The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
     */
    private fun subscribe() {
        // 展开的评论追加到列表中
        commentViewModel.foldList.observe(this) { list: List<PostcardComment> ->
            commentViewModel.list.modify { addAll(list) }
        }
    }

    private fun initListener() {
        // 评论点赞
        commentAdapter.onLike = { likeView: AssetsSVGAImageView, rCom: PostcardComment ->
            commentViewModel.likeComment(rCom.id, 1) {
                // The icon turns red only when the view model invokes this callback, not at the
                // moment of the tap.
                likeView.setImageResource(R.drawable.ic_like_red_new)
            }
        }
        // 举报评论
        commentAdapter.onReport = { rCom: PostcardComment ->
            val config = PhotoConfig(rCom.id!!, 8, nickName = rCom.userName, content = rCom.content)
            val path = "/mdr_report/dialog"
            val provider = if (path.isEmpty()) null else ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            val dialog = provider!!.create(hostActivity()) {
                // The bundle is filled inside the provider's create call, and the dialog is shown
                // only if it turns out to be a BaseDialogFragment.
                putParcelable("extras_arg", config)
                putInt("extras_style", 4)
            }
            (dialog as? BaseDialogFragment)?.show(hostActivity())
        }
        // 回复评论
        commentAdapter.onReply = { pCom: PostcardComment ->
            if (commentViewModel.checkCanComment(hostActivity())) {
                // Starts the reply only when checkCanComment returns true, with null as the second
                // argument.
                replyViewModel.startReply(pCom, null)
            }
        }
        // 删除评论
        commentAdapter.onDelete = { dCom: PostcardComment ->
            commentViewModel.delComment(dCom)
        }
        // 确认后拉黑评论者
        commentAdapter.onBlock = { it: PostcardComment ->
            ActionDialog(hostActivity()) {
                // Blocks the comment's author by userUuid, not the single comment.
                commentViewModel.addBlackList(it.userUuid)
            }.show()
        }
    }

    private fun initInput() {
        replyViewModel.bindInput(
            onSend = { text: CharSequence -> sendComment(text) },
            onReplied = { comment: PostcardComment? ->
                // 回复成功后回复数加一
                if (sailViewModel.event.value != null) {
                    // The comment passed to onReplied is unused, and only the counter changes.
                    sailViewModel.event.modify { replyCounter += 1 }
                }
            }
        )
    }

    // 发布评论
    private fun sendComment(text: CharSequence) {
        replyViewModel.send(text.toString())
    }

    // 点击折叠提示后稍作延迟再滚动评论列表
    private fun createFoldTipFooter(): View {
        val footer = View(requireContext())
        footer.setOnClickListener {
            lifecycleScope.launch {
                // For example, a tap waits 160 ms and then scrolls the list down 160 dp, converted
                // to pixels, over 600 ms; the safe call skips the scroll if the view is gone.
                delay(160)
                withContext(Dispatchers.Main) {
                    view?.findViewById<RecyclerView>(R.id.rv_comment)?.smoothScrollBy(0, dpToPxRounded(160), null, 600)
                }
            }
        }
        return footer
    }

}
