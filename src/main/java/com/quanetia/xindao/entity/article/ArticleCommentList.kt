package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.postcard.PostcardComment

/**
 * A page of an article's comments, and (on the last page) the folded ones shown apart.
 */
@Keep
class ArticleCommentList(
    @SerializedName("nextHasMore", alternate = ["hasMore"])
    val nextHasMore: Int? = null,
    override val list: List<PostcardComment>? = null,
    val foldList: List<PostcardComment>? = null,
) : PageResult<PostcardComment> {

    /** Only 1 means more pages. */
    override fun next(): Boolean = nextHasMore == 1
}
