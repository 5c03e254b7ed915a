/*
 * Holds a course's detail and derives the flattened lesson list and free-lesson flag from it.
 * loadDetail fetches by id, posts the bean, then publishLessons rebuilds the list; updateDetail
 * handles a purchase of the course already shown by marking it bought, clearing the derived state
 * and reloading.
 */
package com.quanetia.xindao.course

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class CourseDetailVM : BaseViewModel() {

    val detailInfo = Store<CourseDetailBean>()
    val hasFree = Store<Boolean>()
    val lessonList = Store<List<LessonBean>>()
    val pageSelect = BaseLiveEvent<Int>()

    /**
     * Flattens chapters into one list: each chapter's chapter2Lesson header, then its lessons with
     * the final one flagged last. For an unbought course with chapters A[a1 free, a2] and B[b1],
     * this gives A, a1, a2(last), B, b1(last) with hasFree true; a chapter with a null list adds
     * only its header.
     */
    private fun publishLessons(bean: CourseDetailBean?) {
        if (bean?.chapterList == null) {
            return
        }
        val list = ArrayList<LessonBean>()
        var hasFree = false
        bean.chapterList?.forEach {
            list.add(it.chapter2Lesson)
            val last = it.list ?: return@forEach
            if (bean.bought != 1 && !hasFree) {
                hasFree = last.firstOrNull { lesson -> lesson.isFree } != null
            }
            last.lastOrNull()?.apply {
                this.last = true
            }
            list.addAll(last)
        }
        this.hasFree.post(hasFree)
        lessonList.post(list)
    }

    fun updateDetail(bean: CourseDetailBean?) {
        if (bean == null) {
            return
        }
        // Beans for any course other than the one currently shown are ignored.
        if (bean.id == detailInfo.value?.id) {
            detailInfo.modify { bought = 1 }
            loadDetail(bean.id)
            hasFree.post(false)
            lessonList.update(emptyList())
        }
    }

    fun loadDetail(id: String) {
        sendRequest({ courseService.getCourseDetail(id) }) {
            // A null response leaves the current state as it is and only shows an error toast.
            it?.let {
                detailInfo.post(it)
                publishLessons(it)
            } ?: ToastUtils.show("获取课程错误, 请稍后重试")
        }
    }
}
