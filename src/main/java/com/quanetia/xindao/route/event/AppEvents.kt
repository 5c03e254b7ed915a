package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.sail.EventBulletBean

/** A topic the user settled in (settled true) or left. */
class TopicSettleEvent(val topicId: String?, val settled: Boolean)

/**
 * App-wide events: topic settle changes, a bullet comment sent, a course bought.
 */
object AppEvents {

    val topicSettled = BaseLiveEvent<TopicSettleEvent>()

    /** The bullet comment the user just sent. */
    private val bullet = Store<EventBulletBean>()

    fun bulletSent() = bullet

    /** A course the user bought; null clears it. */
    val courseBought = BaseLiveEvent<CourseDetailBean?>()
}
