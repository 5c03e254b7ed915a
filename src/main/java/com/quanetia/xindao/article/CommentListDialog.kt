/*
 * Shows an article's comments in a bottom dialog, driven by two view models fetched with
 * hostActivity: ArticleDetailVM supplies the article id, type and reply counter, while
 * CommentListVM holds the main list and the folded short comments, and performs posting, liking,
 * deleting and blocking. onViewReady wires the observers: each articleId emission hands the id to
 * the list model and loads data if the list is empty. onViewAttached sets the adapter, click
 * handlers and label controller. Folded comments appear as a footer until tapped, then are
 * appended to the list. View lookups go through a per-view cache that onDestroyView clears.
 */
package com.quanetia.xindao.article

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.livedata.clearValue
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.countStr
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.feature.base.dialog.ActionDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.article.ArticleDetailVM
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.sail.memoir.reply.ReplyOperateDialog as CommentActionDialog
import com.quanetia.xindao.video.reply.ReplyDialog
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.checkLogin
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView
import app.member.playLikeSolidAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentListDialog : BaseDialogFragment() {

    /**
     * Resolved through ARouter by route path and created with style 2; the `!!` makes a missing
     * provider throw on first access, which happens when onViewAttached attaches it to fl_label.
     */
    private val labelVC by lazy {
        (if ("/article/vc_label".isEmpty()) null
        else ARouter.getInstance().build("/article/vc_label").navigation() as ViewControllerProvider)!!
            .create(this) {
                putInt("extras_style", 2)
            }
    }

    private val articleVM by lazy { getViewModel(hostActivity, ArticleDetailVM::class.java) }

    private val viewModel by lazy { getViewModel(hostActivity, CommentListVM::class.java) }

    private val mAdapter by lazy { CommentAdapter() }

    /**
     * Built once on first use. The first lambda keeps the draft in textSaved so a later item click
     * can reopen with it. The second builds the body: type 1 targets the article id when no
     * comment is given, type 2 targets the comment's id.
     */
    private val replyDialog by lazy {
        ReplyDialog(hostActivity, { text ->
            textSaved = text
        }) { text, comment ->
            val body = if (comment == null) {
                CommentBody(articleVM.articleId.value!!, 1, text)
            } else {
                CommentBody(comment.id!!, 2, text)
            }
            // Inside this callback the reply counter is bumped only if the article info and its
            // counter are non-null, then articleId is passed to clearValue and the event is
            // logged.
            viewModel.postComment(SCENE, body) {
                articleVM.articleInfo.modify {
                    if (this?.replyCounter != null) {
                        replyCounter += 1
                    }
                }
                clearValue(articleVM.articleId)
                if (articleVM.isVideoArticle) {
                    // For video articles only top-level comments (type other than 2) log SPXQ0002;
                    // other articles log WZXQ0010 for both types.
                    if (body.type == null || body.type != 2) {
                        logEvent("SPXQ0002")
                    }
                } else {
                    logEvent("WZXQ0010")
                }
            }
            // Sits outside the postComment callback, so on video articles SPXQ0007 is logged as
            // soon as a reply is submitted, whatever the callback does.
            if (articleVM.isVideoArticle) {
                if (body.type != null && body.type == 2) {
                    logEvent("SPXQ0007")
                }
            }
        }
    }

    /**
     * Fails without a toast when checkLogin fails; missing user info counts as not forbidden, and
     * a forbidden user gets a toast and false.
     */
    private fun canComment(): Boolean {
        if (!checkLogin()) {
            return false
        }
        val forbidden = getUserInfo()?.isForbiddenComment ?: false
        if (forbidden) {
            ToastUtils.showText(getString(R.string.mdr_scenes_mood_detail_no_comment))
        }
        return !forbidden
    }

    /**
     * Draft text kept between openings of the reply dialog; cleared only by passing null, as the
     * long-press reply path does.
     */
    private var textSaved: CharSequence? = null

    /**
     * The count is fixed when the footer is built. A tap sets showFoldList, whose observer appends
     * the folded items; after 160 ms the list scrolls down 160 dp over 600 ms to bring them into
     * view.
     */
    private fun createFoldTipFooter(count: Int): View {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50.dpToPxRounded()
            )
            gravity = Gravity.CENTER
            text = "还有${count}条简短评论"
            textSize = 14f
            setTextColor(Color.WHITE)
            bindClick {
                viewModel.showFoldList.update(true)
                lifecycleScope.launch {
                    delay(160)
                    withContext(Dispatchers.Main) {
                        (findCachedView(R.id.rv_comment) as RecyclerView?)
                            ?.smoothScrollBy(0, 160.dpToPxRounded(), null, 600)
                    }
                }
            }
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Links the list model to the adapter and the refresh view.
        bindAdapter(viewModel, mAdapter, findCachedView(R.id.refresh_comment) as RefreshView)
        observe(viewModel.foldList) {
            updateListState()
        }
        // Only a true value acts: the folded items are appended to the main list, and
        // updateListState then removes the footer because showFoldList is now true.
        observe(viewModel.showFoldList) { show ->
            if (show) {
                val foldList = viewModel.foldList.value ?: emptyList()
                viewModel.list.modify { addAll(foldList) }
                updateListState()
            }
        }
        observe(viewModel.commentEvent) {
            (findCachedView(R.id.rv_comment) as RecyclerView)
                .scrollToPosition(0)
        }
        // The id is always forwarded, but initData runs only when the list is null or empty, so an
        // id arriving with comments already loaded keeps them.
        observe(articleVM.articleId) {
            viewModel.setArticleId(it)
            if (viewModel.list.value.isNullOrEmpty()) {
                viewModel.initData()
            }
        }
        // Results are pairs tagged by scene; only those tagged SCENE close this dialog's reply
        // box, so posts from other scenes sharing the model leave it open.
        observe(viewModel.commentResult) {
            if (it.first == SCENE) {
                replyDialog.clearAndDismiss(it.second)
            }
        }
        (findCachedView(R.id.iv_avatar) as CircleImageView)
            .loadImageWithOptions(getUserInfo()?.imageryHeadImg)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val tvPublishComment = findCachedView(R.id.tv_publish_comment) as RTextView
        tvPublishComment.bindClick {
            if (canComment()) {
                PublishCommentDialog().showDialog(hostActivity)
            }
        }
        val ivClose = findCachedView(R.id.iv_close) as ImageView
        ivClose.bindClick {
            dismissAllowingStateLoss()
        }
        (findCachedView(R.id.rv_comment) as RecyclerView)
            .adapter = mAdapter
        // Only these two child ids reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.ll_like, R.id.iv_item_header)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position) as? PostcardComment ?: return@setOnItemChildClickListener
            if (view.id == R.id.ll_like) {
                // Toggles: a liked comment sends 2 and an unliked one sends 1; only a new like on
                // a video article logs SPXQ0006.
                val like = if (item.isLike) 2 else 1
                viewModel.likeComment(item.id, like)
                if (articleVM.isVideoArticle && like == 1) {
                    logEvent("SPXQ0006")
                }
            } else if (view.id == R.id.iv_item_header) {
                ChatRouter.openChat(item.userUuid)
                if (articleVM.isVideoArticle) {
                    logEvent("SPXQ0009")
                } else {
                    logEvent("WZXQ0012")
                }
            }
        }
        // A plain tap replies to that comment, restoring any saved draft.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItemOrNull(position) as? PostcardComment ?: return@setOnItemClickListener
            if (canComment()) {
                replyDialog.showReplyTo(item, textSaved)
            }
        }
        // The four callbacks are, in order, report, reply, delete and block. Report opens the
        // report dialog with a type-9 PhotoConfig, in style 5 for video articles and 4 otherwise;
        // reply passes null so no draft is restored; block goes through an ActionDialog before
        // addBlackList.
        mAdapter.setOnItemLongClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as PostcardComment
            CommentActionDialog(hostActivity, item, { rCom ->
                val config = PhotoConfig(
                    id = rCom.id!!,
                    type = 9,
                    nickName = rCom.userName,
                    content = rCom.content,
                )
                ((if ("/mdr_report/dialog".isEmpty()) null
                else ARouter.getInstance().build("/mdr_report/dialog")
                    .navigation() as DialogFragmentProvider)!!
                    .create(hostActivity) {
                        putParcelable("extras_arg", config)
                        putInt(
                            "extras_style",
                            if (articleVM.isVideoArticle) 5 else 4
                        )
                    } as? BaseDialogFragment)?.showDialog(hostActivity)
            }, { pCom ->
                if (canComment()) {
                    replyDialog.showReplyTo(pCom, null)
                }
            }, { dCom ->
                viewModel.delComment(dCom)
            }, {
                ActionDialog(hostActivity) {
                    viewModel.addBlackList(it.userUuid)
                }.show()
            }).show()
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            true
        }
        labelVC.attachTo(findCachedView(R.id.fl_label) as FrameLayout)
    }

    /**
     * Keeps one footer present exactly while folded comments exist and are not yet shown. For
     * three folded comments with showFoldList false, it adds a footer reading 3; once showFoldList
     * is true, the footer is removed. The hasFooterLayout checks stop a second footer or a
     * needless removal.
     */
    private fun updateListState() {
        if (!viewModel.foldList.value.isNullOrEmpty() && viewModel.showFoldList.value.not()) {
            if (!mAdapter.hasFooterLayout()) {
                mAdapter.setFooterView(createFoldTipFooter(viewModel.foldList.value!!.size))
            }
        } else {
            if (mAdapter.hasFooterLayout()) {
                mAdapter.removeAllFooterView()
            }
        }
    }

    /**
     * Maps view ids to views from the current root view; tied to that view instance.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Null lookups are not cached, so an id missing now is searched again on the next call. Cached
     * views would outlive a recreated root view, which is why onDestroyView clears the map.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * Pans rather than resizes when the keyboard opens, slides in with the bottom animation and
     * dims the background to 0.7.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomFillDialog)
            .apply {
                window?.apply {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    setWindowAnimations(R.style.BottomDialogAnim)
                    setDimAmount(0.7f)
                }
            }
    }

    override val layoutId: Int
        get() = R.layout.mdr_article_dialog_comment_list

    companion object {

        /**
         * Tag sent with posted comments and matched against commentResult to tell this dialog's
         * posts from others.
         */
        private const val SCENE = "ArticleList"

    }

    /**
     * Load-more support lets bindAdapter page the list through this adapter.
     */
    private inner class CommentAdapter :
        BaseQuickAdapter<PostcardComment, BaseViewHolder>(R.layout.mdr_article_item_comment),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PostcardComment) {
            holder.getView<ImageView>(R.id.iv_item_header)
                .loadImageWithOptions(item.headImg)
            // Only the reply prefix is grey and sans-serif: start is 0 on a fresh builder, so for
            // a source name "Li" both spans cover [0, 5) of "回复Li：" and the content after it is
            // unstyled.
            val content = SpannableStringBuilder()
            if (!item.sourceUserName.isNullOrEmpty()) {
                val start = content.length
                content.append("回复")
                content.append(item.sourceUserName)
                content.append("：")
                content.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ffaaaaaa")),
                    start,
                    content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content.setSpan(
                    TypefaceSpan("sans-serif"),
                    start,
                    content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            content.append(item.content)
            holder.setText(R.id.tv_first_name, item.userName)
                .setText(R.id.tv_comment_content, content)
                .getViewOrNull<TextView>(R.id.tv_like)
                ?.apply {
                    setText(countStr(item.likeCounter))
                    isSelected = item.isLike
                }
            holder.setText(R.id.tv_time, DateTimeUtils.formatRelativeTime(item.createdAt, false))
            // Both branches set the drawable so a recycled row never keeps another comment's
            // author badge.
            if (item.isAuthor) {
                val drawableRight =
                    ContextCompat.getDrawable(context, R.drawable.mdr_article_ic_is_author)
                holder.getView<TextView>(R.id.tv_first_name)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null)
            } else {
                holder.getView<TextView>(R.id.tv_first_name)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            // change is consumed on first bind, so the like animation plays once and later rebinds
            // show the static red icon.
            val ivLike = holder.getView<AssetsSVGAImageView>(R.id.iv_like)
            if (item.isLike) {
                if (item.change) {
                    item.change = false
                    ivLike.playLikeSolidAnimation()
                } else {
                    ivLike.setImageResource(R.drawable.ic_like_red_new)
                }
            } else {
                ivLike.setImageResource(R.drawable.ic_like_normal_new)
            }
        }
    }

    /**
     * Registers this dialog with ARouter under the comment page path.
     */
    @Route(path = "/article/comment_page")
    class Provider : SimpleDialogFragmentProvider<CommentListDialog>(CommentListDialog::class.java)
}
