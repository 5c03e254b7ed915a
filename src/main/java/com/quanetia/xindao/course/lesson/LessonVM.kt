/*
 * Loads a lesson and, when a course id is given, that course into two stores the lesson page
 * observes. It then reports the lesson as learned once both stores hold a value. reportLesson
 * needs load to have filled both stores first: until then it returns without setting the flag, so
 * an early call can simply be made again later.
 */
package com.quanetia.xindao.course.lesson

import com.quanetia.cookielib.livedata.Store
import androidx.lifecycle.viewModelScope
import com.quanetia.xindao.course.reportLearned
import kotlinx.coroutines.launch
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class LessonVM : BaseViewModel() {

    val lessonLiveData = Store<LessonBean>()
    val courseLiveData = Store<CourseDetailBean>()

    private var reported = false

    fun load(lessonId: String, courseId: String) {
        request({ courseService.getLessonDetail(lessonId) }, { it?.let { bean -> lessonLiveData.post(bean) } })
        // With an empty course id the course store stays empty, so reportLesson never gets past
        // its course check.
        if (courseId.isNotEmpty()) {
            request({ courseService.getCourseDetail(courseId) }, { it?.let { bean -> courseLiveData.post(bean) } }, showLoading = false)
        }
    }

    /** Reports the lesson once per page as learned, then stores it and tells the course pages. */
    fun reportLesson() {
        val lessonId = lessonLiveData.value?.id ?: return
        val courseId = courseLiveData.value?.id ?: return
        // The flag is set before the request starts, so a report whose request fails is not sent
        // again on this page.
        if (reported) return
        reported = true
        request({ courseService.reportLesson(courseId, lessonId) }, { viewModelScope.launch { reportLearned(courseId, lessonId) } }, showLoading = false)
    }
}
