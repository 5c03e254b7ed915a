/*
 * Binds post comments to list rows, and each row can show the author, the time, the text, up to
 * two inline replies, a likes counter and an optional picture. Rows and their reply views are
 * recycled, so each bind sets every view's visibility both ways. Clicks on a reply and on its like
 * are passed to one listener set through setItemClickListener. setAuthorUser stores an id that is
 * compared with comment authors to mark the author in reply rows and badges, and it rebinds every
 * row.
 */
package com.quanetia.xindao.post.detail

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.member.playLikeSolidAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.feature.base.adapter.EndLoadMoreAdapter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.widget.CommentItemView

class CommentAdapter : BaseQuickAdapter<IBaseComment, BaseViewHolder>(R.layout.mdr_post_item_comment),
    LoadMoreModule {

    /**
     * The type argument is 1 for a click on a reply's text and 2 for a click on its like. groupPos
     * is the adapter position of the parent comment.
     */
    private var itemClickListener: ((comment: IBaseComment, groupPos: Int, type: Int) -> Unit)? =
        null
    private var authorUser: String? = null

    /**
     * 设置作者用户ID
     */
    fun setAuthorUser(user: String) {
        // authorUser affects the reply rows and the badge of every item, so every row is rebound
        // rather than one item.
        authorUser = user
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: IBaseComment) {
        // 头像和用户信息
        holder.getView<ImageView>(R.id.iv_comment_avatar)
            .loadAvatar(item.author?.headImg)
        holder.setText(R.id.tv_comment_nickname, item.author?.nickName)
        holder.setText(
            R.id.tv_comment_time, DateTimeUtils.formatRelativeTime(item.createAt, false)
        )
        // 评论文本内容
        val textContent = item.textContent
        // A picture-only comment has no text, so the text view is hidden instead of showing an
        // empty line.
        if (textContent.isNullOrEmpty()) {
            holder.setGone(R.id.tv_comment_text, true)
        } else {
            holder.setVisible(R.id.tv_comment_text, true)
            holder.setText(R.id.tv_comment_text, item.textContent)
        }
        // 处理子评论列表
        val llReply = holder.getView<LinearLayout>(R.id.ll_comment_reply)
        val tvMore = holder.getView<TextView>(R.id.tv_comment_more)

        val childList = item.childList
        if (childList.isNullOrEmpty()) {
            // 不显示回复列表
            llReply.makeGone()
            tvMore.makeGone()
        } else {
            // 显示回复列表
            llReply.makeVisible()
            // 确保最多展示2条回复
            for (i in 0 until 2) {
                val reply = item.childList?.getOrNull(i)
                val replyView = llReply.getChildAt(i) as? CommentItemView
                if (reply != null) {
                    // 懒加载 CommentItemView
                    val itemView = replyView ?: CommentItemView(context).also {
                        llReply.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        it.setPadding(it.paddingLeft, 10.dpToPxRounded(), it.paddingRight, 10.dpToPxRounded())
                    }

                    itemView.makeVisible()
                    // bind needs a PostCommentBean, so a child of any other IBaseComment type
                    // throws ClassCastException here.
                    itemView.bind(reply as PostCommentBean, authorUser)
                    itemView.setCommentClick {
                        // The parent's position is looked up when the click happens, not at bind
                        // time, so it stays correct after the list shifts.
                        itemClickListener?.invoke(reply, getItemPosition(item), 1)
                    }
                    itemView.setLikeClick {
                        itemClickListener?.invoke(reply, getItemPosition(item), 2)
                    }
                } else {
                    replyView?.makeGone()
                }
            }

            // Only a PostCommentBean carries replyCounter, and other items count 0. With
            // replyCounter 5, the link reads "全部5个回应" and is shown. With 2 or fewer, both replies
            // are already inline, so the link is hidden.
            val countNum = (item as? PostCommentBean)?.replyCounter ?: 0
            tvMore.visibility = if (countNum > 2) View.VISIBLE else View.GONE
            tvMore.text = "全部${countNum}个回应"
        }
        val isLiked = item.liked
        holder.getView<TextView>(R.id.tv_like).isSelected = isLiked
        holder.setText(R.id.tv_like, (item.likeCounter ?: 0).toString())
        // A count of zero hides the number, and only the icon shows.
        holder.setVisible(R.id.tv_like, (item.likeCounter ?: 0) > 0)
        val ivLike = holder.getView<AssetsSVGAImageView>(R.id.iv_like)
        ivLike.setImageResource(if (isLiked) R.drawable.ic_like_red_new else R.drawable.ic_like_normal_new)
        // change marks a like that was just toggled. It is cleared after every bind, so the
        // animation plays once and not again when the row scrolls back.
        if (item.change && item.liked) {
            ivLike.playLikeSolidAnimation()
        }
        item.change = false
        // 图片显示
        val pic = item.picture
        val pictureUrl = pic?.pictureUrl
        val hasPic = !pictureUrl.isNullOrEmpty()
        // PictureView 已加载到 XML 布局，直接获取
        val pictureViewId = R.id.pic_comment

        // The image is drawn with 3dp corners and fitted into a 99dp square from its own width and
        // height. clearImage stops a recycled row from keeping an old picture.
        holder.getView<MdrPictureView>(pictureViewId).apply {
            visibility = if (hasPic) View.VISIBLE else View.GONE
            if (hasPic) {
                val url = item.picture!!.pictureUrl
                val cornerRadius = 3f.dipToPx()
                val imageSize = Rect(0, 0, item.picture!!.width, item.picture!!.height)
                val constraintSize = Rect(
                    0, 0,
                    99.dpToPxRounded(),
                    99.dpToPxRounded()
                )
                loadImage(
                    url = url.orEmpty(),
                    radius = cornerRadius,
                    sourceRect = imageSize,
                    targetRect = constraintSize
                )
            } else {
                clearImage()
            }
        }
        
        // 绑定徽章统一组件
        val badgeView = holder.getView<View>(R.id.cls_user_medal)
        // The third argument is true only when the commenter's id equals the id passed to
        // setAuthorUser.
        bindMedalBadge(badgeView, item.author, item.author?.id == authorUser)
    }

    /**
     * 设置条目点击监听器
     */
    fun setItemClickListener(listener: ((comment: IBaseComment, groupPos: Int, type: Int) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The end-of-list view is set when the adapter attaches to a RecyclerView.
        loadMoreModule.loadMoreView = EndLoadMoreAdapter()
    }
}
