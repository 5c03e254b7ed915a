package com.quanetia.xindao.sea.detail

/** A comment's like after the server took it: liked or not, and its like count. */
data class CommentLikeState(val isLike: Boolean, val likeCount: Int)
