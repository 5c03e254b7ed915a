/*
 * Shows a travel story's comment list inside a parent fragment. It ties a CommentAdapter to a
 * CommentVM taken from that parent fragment and to a TravelDetailVM taken from the host activity.
 * Tapping an item opens the comment's detail screen, and a long press opens a ReplyOperateDialog
 * with report, reply, delete and block actions. The bottom comment box opens a ReplyDialog whose
 * send path may check the text first. Observers set up in initRootView keep the story's
 * replyCounter in step with sends and deletes, toggle the empty guide and scroll to a requested
 * comment; dataInfo is then set on the view model before initData and any entry-comment reply
 * flow.
 */
package com.quanetia.xindao.travel.comment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.viewcontroller.createHolderLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.detach
import com.quanetia.cookielib.fragmentViewModelOf
import com.quanetia.cookielib.getViewModelOf
import com.quanetia.cookielib.runDelayed
import com.quanetia.ui.click
import com.quanetia.util.json.GsonHelper
import com.quanetia.util.json.toBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.feature.base.adapter.CommentAdapter
import com.quanetia.xindao.feature.base.dialog.ActionDialog
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.reportEvent
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.travel.detail.TravelDetailVM
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView

class CommentListFrag : ObservableFrag() {

    /**
     * The guide is shown only for an empty list, with isNewGuide passed as "extras_style". While
     * either flag is still null, the guide's current state is left unchanged.
     */
    private fun setGuideState(isEmpty: Boolean?, isNewGuide: Boolean?) {
        if (isEmpty == null || isNewGuide == null) return
        if (isEmpty) {
            (cmtGuideVC as BaseViewController).apply {
                putAllArgs(bundleOf(Pair("extras_style", isNewGuide)))
                show()
            }
        } else {
            cmtGuideVC.hide()
        }
    }

    /**
     * The comment travels to the detail screen as Gson JSON. A null attach puts a null
     * "extras_data" into the bundle.
     */
    private fun openDetail(
        rComment: IBaseComment?, focus: Boolean, attach: MessageAttachBean?
    ) {
        val argJson = GsonHelper.toJson(rComment)
        val bundle = bundleOf(
            Pair("extras_arg", argJson),
            Pair("extras_style", focus),
            Pair("extras_data", attach?.id)
        )
        navigate(
            R.id.mdr_frag_comment,
            R.id.action_list_to_detail,
            bundle
        )
    }

    /**
     * The view model is resolved from the parent fragment, not this one, so it is shared with
     * anything else that resolves CommentVM from that parent.
     */
    private val viewModel by lazy { requireParentFragment().fragmentViewModelOf(CommentVM::class.java) }
    /**
     * This holder layout is detached in onViewCreatedHook and then added as the adapter's header
     * row.
     */
    private val forwardVC by lazy { createHolderLayout(ForwardLoadVC(requireParentFragment(), this)) }
    private val cmtGuideVC by lazy {
        val provider = if ("/sea/empty_guide".isEmpty()) null
        else ARouter.getInstance().build("/sea/empty_guide").navigation() as ViewControllerProvider
        // The guide view controller is built on first read, with this fragment passed to the
        // provider's create.
        provider!!.create(this)
    }

    /**
     * Comes from the host activity; its travelLive holds the story and replyCounter, and its
     * graphLive feeds viewModel.curGraph.
     */
    private val parentVM by lazy { getHostActivity().getViewModelOf(TravelDetailVM::class.java) }
    private val commentAdapter by lazy { CommentAdapter() }
    /**
     * The first callback writes the dialog's draft back into tv_comment, so unsent text stays in
     * the box; the second callback sends the content.
     */
    private val replyDialog by lazy {
        ReplyDialog(
            getHostActivity(),
            { commentStr ->
                requireView().findViewById<RTextView>(R.id.tv_comment).text = commentStr
            },
            { content, comment ->
                fun dispatchReply() {
                    // A null comment means a top-level comment on the story; otherwise the content
                    // is a reply to that comment, and each case reports its own event code.
                    if (comment == null) {
                        viewModel.sendComment(content)
                        reportEvent("GSXQ0002")
                    } else {
                        viewModel.replyToComment(comment, content)
                        reportEvent("GSXQ0004")
                    }
                }
                // With isCheckFriend set, nothing is sent until checkText answers. A hit shows the
                // sensitive tips dialog, but only if the fragment is still added when the callback
                // arrives.
                if (viewModel.isCheckFriend) {
                    viewModel.checkText(content) { isHitOne ->
                        if (isHitOne) {
                            if (isAdded) {
                                SensitiveTipsDialog(getHostActivity()).show()
                            }
                        } else {
                            dispatchReply()
                        }
                    }
                } else {
                    dispatchReply()
                }
            }
        )
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        forwardVC.detach()
        commentAdapter.addHeaderView(forwardVC)

        requireView().findViewById<ImageView>(R.id.iv_switch).click {
            viewModel.toggleInverseMode()
        }

        requireView().findViewById<ImageView>(R.id.iv_close).click {
            viewModel.backPressed.emit(true)
        }

        // The dialog opens only if checkCanComment passes. It is addressed to the story author's
        // nickname, or an empty name, and is seeded with the current box text.
        requireView().findViewById<RTextView>(R.id.tv_comment).click {
            if (viewModel.checkCanComment()) {
                val name = viewModel.dataInfo.user?.nickName ?: ""
                replyDialog.showForName(name, requireView().findViewById<RTextView>(R.id.tv_comment).text)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_commend).adapter = commentAdapter

        commentAdapter.apply {
            addChildClickViewIds(
                R.id.ll_comment_like,
                R.id.iv_comment_avatar,
                R.id.tv_comment_nickname,
            )
            // The safe cast makes taps on positions that hold no IBaseComment do nothing. Avatar
            // and nickname taps both open the author's user page.
            setOnItemChildClickListener { adapter, view, position ->
                val comment = adapter.getItemOrNull(position) as? IBaseComment ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.ll_comment_like -> viewModel.likeComment(comment)
                    R.id.iv_comment_avatar,
                    R.id.tv_comment_nickname,
                    -> ChatRouter.navigateToUser(comment.author?.uuid)
                }
            }
            setOnItemClickListener { adapter, view, position ->
                adapter.getItem(position).let {
                    openDetail(it as? IBaseComment, false, null)
                }
            }
            // Returning true consumes the long press. Whatever comment the dialog passes back, the
            // reply action targets the long-pressed comment.
            setOnItemLongClickListener { adapter, view, position ->
                val comment = adapter.getItem(position) as IBaseComment
                ReplyOperateDialog(
                    getHostActivity(),
                    comment,
                    report = { rCom ->
                        val config = PhotoConfig(
                            id = rCom.unique!!,
                            type = 11,
                            nickName = rCom.author?.nickName,
                            content = rCom.textContent
                        )
                        val provider = if ("/mdr_report/dialog".isEmpty()) null
                        else ARouter.getInstance().build("/mdr_report/dialog").navigation() as DialogFragmentProvider
                        val dialog = provider!!.create(getHostActivity()) {
                            // The report dialog receives the PhotoConfig under "extras_arg" and
                            // style 3.
                            putParcelable("extras_arg", config)
                            putInt("extras_style", 3)
                        } as? BaseDialogFragment
                        dialog?.show(getHostActivity())
                    },
                    reply = { pCom ->
                        if (viewModel.checkCanComment()) {
                            replyDialog.showForComment(
                                comment,
                                requireView().findViewById<RTextView>(R.id.tv_comment).text
                            )
                        }
                    },
                    delete = { dCom ->
                        viewModel.deleteComment(dCom)
                    },
                    addBlackList = { bCom ->
                        ActionDialog(getHostActivity()) {
                            // The author is added to the blacklist only from the ActionDialog's
                            // confirm callback.
                            viewModel.addBlackList(bCom.author?.uuid)
                        }.show()
                    }
                ).show()
                true
            }
        }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        requireView().findViewById<CircleImageView>(R.id.iv_avatar_self).apply {
            loadAvatar(getUserInfo()?.imageryHeadImg)
        }

        // After a successful send, the box is cleared and the story's replyCounter rises by one.
        observeSync(viewModel.commentResult) {
            requireView().findViewById<RTextView>(R.id.tv_comment).text = ""
            parentVM.travelLive.modify {
                replyCounter = replyCounter + 1
            }
        }

        observeSync(viewModel.delComment) { comment ->
            parentVM.travelLive.modify {
                // Removes the deleted comment plus its nested replies when it is a
                // PostCommentBean, floored at zero. For example, a counter of 5 minus a comment
                // with 2 replies gives 5-1-2=2, and a counter of 2 gives -1, which becomes 0.
                replyCounter = (replyCounter - 1 - ((comment as? PostCommentBean)?.replyCounter
                    ?: 0)).coerceAtLeast(0)
            }
        }

        observeSync(parentVM.graphLive) {
            viewModel.curGraph = it
        }

        bindAdapter(
            viewModel,
            commentAdapter,
            requireView().findViewById<RefreshView>(R.id.refresh_comment)
        )

        observeSync(viewModel.list) {
            // A null or empty list shows the guide, styled by the story's isBeginnerGuide.
            setGuideState(it.isNullOrEmpty(), viewModel.dataInfo.isBeginnerGuide)
        }

        observeSync(viewModel.inverseMode) { isInverse ->
            requireView().findViewById<ImageView>(R.id.iv_switch).apply {
                isSelected = isInverse
            }
        }

        // first is a list index and is shifted by the header count, so index 3 with one header
        // scrolls to adapter row 4; the work runs 100 ms later.
        observeSync(viewModel.scrollToPosition) {
            it ?: return@observeSync
            runDelayed({
                requireView().findViewById<RecyclerView>(R.id.rv_commend)
                    .scrollToPosition(it.first + commentAdapter.headerLayoutCount)
                // When second is 2, the comment at that index also opens in detail. Focus is
                // requested only when the fragment's attachment has msgType 61.
                if (it.second == 2) {
                    viewModel.list.value?.getOrNull(it.first)?.let { comment ->
                        val attach = arguments?.getString("extras_data").toBean<MessageAttachBean>()
                        val focus = attach?.msgType == 61

                        openDetail(comment, focus, attach)
                    }
                }
            }, 100)
        }

        // Without story data in the parent, setup stops here and the view model never receives
        // dataInfo or initData.
        val data = parentVM.travelLive.value ?: return
        viewModel.dataInfo = data
        viewModel.initData()

        val rComment = viewModel.entryComment

        // An entry message of type 61 or 63 starts a reply. Without a commentId, rComment.id is
        // the target, with type 1 for 61 and 0 for 63; with a commentId, that id is the target
        // with type 2. Any other or null type calls initData again.
        when (rComment?.msgType) {
            61,
            63,
            -> {
                if (rComment.commentId.isNullOrEmpty()) {
                    val type = if (rComment.msgType != 63) 1 else 0
                    viewModel.startReply(data.storyId, rComment.id, type)
                } else {
                    viewModel.startReply(data.storyId, rComment.commentId, 2)
                }
            }
            else -> viewModel.initData()
        }
    }

    override val layoutId = R.layout.mdr_travel_frag_comment_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
