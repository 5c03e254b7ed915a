package com.quanetia.xindao.follow.list

import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreference

/**
 * 关注列表的分类：我关注的、关注我的、岛友。[value] 是服务器的 pageType；每类记下最近一次阅读的时间、是否正在阅读和最新一条的时间。
 */
enum class FollowListItem(private val pageType: Int) {
    Follow(1),
    BeFollow(2),
    Friend(3);

    private val readTime: Store<Long> by lazy { UserPreference("follow_read_time_$name", 0L) }

    private val reading: Store<Boolean> by lazy { Store(false) }

    fun value(): Int = pageType

    fun readTime(): Store<Long> = readTime

    fun readingState(): Store<Boolean> = reading

    /** notifyTime of the newest entry seen; -1 until the first check. */
    var lastNotifyTime: Long = -1L

    /** The server time at which a newer entry than [lastNotifyTime] was seen. */
    val notifyTimeState: Store<Long> by lazy { Store(0L) }

    /** When this list was last read (0 when never). */
    val lastTime: Long
        get() = readTime.value
}
