package state

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.course.CourseDetailBean

/**
 * Purchases made in the stores: whether the last container exchange succeeded, and the course
 * last bought, which the course detail shows at once.
 */
object ChatRouter {

    class PurchaseStore : Store<Boolean>() {
        val detail = Store<CourseDetailBean?>()

        fun updateCourse(course: CourseDetailBean?) = detail.postEvent(course)

        fun onCourseBought(course: CourseDetailBean?) = updateCourse(course)

        fun sendCourse(course: CourseDetailBean?) = updateCourse(course)
    }

    private val store = PurchaseStore()

    fun get() = store

    fun detailData() = store.detail
}
