/*
 * Share sheet for a post. It builds one equal-width text button for each entry of
 * ShareItemListFactory. The group button starts the island-group share route through
 * SharePostcardInit with this dialog, reports success and closes the sheet. The post is parsed
 * from the JSON in the arguments on request, and onShare, set by the opener, runs through doShare.
 */
package com.quanetia.xindao.post.detail.share

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.TopicIslandGroupRoute

/**
 * 帖子分享 (extras_data: the post as JSON): the share targets, and sharing the post into an
 * island group chat.
 */
class PostDetailShare : BaseDialogFragment() {

    /** Run after a successful share, when the opener gave one. */
    var onShare: (() -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.mdr_post_dialog_share

    /**
     * Parses the arguments anew on every call instead of caching the result.
     */
    fun getPostsDetail(): PostsDetailBean? = fromJson(arguments?.getString("extras_data"), PostsDetailBean::class.java)

    fun getShareCallback() = onShare

    fun doShare() {
        onShare?.invoke()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val items = view.findViewById<LinearLayout>(R.id.ll_share_items)
        ShareItemListFactory().forEach { item ->
            items.addView(TextView(view.context).apply {
                text = item.name
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        view.findViewById<View>(R.id.tv_share_group).setOnClickListener {
            // The lambda passes its receiver, together with this dialog, to SharePostcardInit.
            activity.navigateForResult(TopicIslandGroupRoute.sharePath) { SharePostcardInit(this@PostDetailShare)(this) }
            // ShareSuccessHandler is called with true right after the navigation starts, before
            // the dialog is dismissed.
            ShareSuccessHandler(this)(true)
            dismiss()
        }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }
}
