/*
 * Sends the typed text as a comment on the article open in the host activity. On success it raises
 * the article's reply count and closes.
 */
package com.quanetia.xindao.article

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.bindClick
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The comment input of the article's comment bar and comment list: the text goes out as a comment on the article. */
class PublishCommentDialog : BaseDialogFragment() {

    /**
     * Both view models come from the host activity, so the dialog shares the detail page's article
     * id and state instead of holding its own.
     */
    private val articleVM by lazy { getViewModel(hostActivity, ArticleDetailVM::class.java) }

    private val viewModel by lazy { getViewModel(hostActivity, CommentListVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_article_dialog_publish_comment

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_send).bindClick {
            val body = CommentBody(articleVM.articleId.value, 1, view.findViewById<EditText>(R.id.et_text).text.toString())
            viewModel.postComment("ArticlePublish", body) {
                // The counter is raised locally rather than by reloading the article, and
                // observers of articleInfo see the new count.
                articleVM.articleInfo.modify { replyCounter += 1 }
                // Allowing state loss keeps the dismiss from throwing if the reply arrives after
                // the host saved its state.
                dismissAllowingStateLoss()
            }
        }
    }
}
