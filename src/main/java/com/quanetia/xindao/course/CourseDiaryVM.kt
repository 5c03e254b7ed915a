package com.quanetia.xindao.course

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class CourseDiaryVM : BaseViewModel() {

    val dataList = Store<List<MoodBean>>()

    val courseInfo = Store<CourseDetailBean>()

    var courseId: String? = null
        private set

    fun initData(id: String) {
        // Kept so onMoodChanged can reload the same course.
        courseId = id
        request({ courseService.getPersonalDiary(id) }, success = {
            if (it == null || it.isEmpty()) {
                // A null or empty response only switches to the empty state and leaves dataList
                // holding its previous value.
                loadingState.on(LoadingState(LoadingStatus.EMPTY))
            } else {
                dataList.on(it)
            }
        }, showLoading = true)
    }

    // Reloads the diary only when the changed mood is part of the current list.
    fun onMoodChanged(message: String) {
        if (dataList.value?.firstOrNull { it.id == message } == null) return
        courseId?.let { initData(it) }
    }

    // Fetches full course details when the brief has no icon, otherwise uses the brief as is.
    fun refreshCourseInfo(id: String, brief: CourseDetailBean?) {
        val icon = brief?.icon
        if (icon.isNullOrEmpty()) {
            // A null detail leaves courseInfo unchanged.
            request({ courseService.getCourseDetail(id) }, { it?.let { d -> courseInfo.on(d) } })
        } else {
            // brief is non-null here, since a non-empty icon can only come from it.
            courseInfo.on(brief)
        }
    }
}
