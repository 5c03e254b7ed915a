package com.quanetia.xindao.entity.postcard

import com.quanetia.xindao.entity.mood.CommentItemBean

/** A comment on a postcard, article or memoir event: the same bean as a mood's comment. */
typealias PostcardComment = CommentItemBean
