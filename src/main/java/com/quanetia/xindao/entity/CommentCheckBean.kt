package com.quanetia.xindao.entity

/**
 * A comment's like state after a tap: whether it is liked now and its like count.
 */
data class CommentCheckBean(
    val liked: Boolean,
    val likeCounter: Int?
)
