package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/** A push the push events carry; its fields come with the screens that read them. */
@Keep
class ArticleMsg
