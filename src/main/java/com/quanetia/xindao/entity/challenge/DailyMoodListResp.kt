package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.mood.MoodBean

/** A challenge day's moods: the user's own, the top ones, and a page of the rest. */
@Keep
data class DailyMoodListResp(
    val userMessage: MoodBean? = null,
    val topList: List<MoodBean>? = null,
    val nextHasMore: Int? = null,
    override val list: List<MoodBean>? = null,
) : PageResult<MoodBean> {
    override fun next(): Boolean = nextHasMore == 1
}
