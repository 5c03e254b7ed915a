package com.quanetia.xindao.im.chat.base

import androidx.annotation.Keep

/** A member's topic proposal as the topic list shows it; status 1 once it was put on. */
@Keep
class TopicUserItem {
    var userId: String? = null
    var name: String? = null
    var sex: Int? = null
    var age: Int? = null
    var upperImg: String? = null
    var content: String? = null
    var status: Int? = null
}
